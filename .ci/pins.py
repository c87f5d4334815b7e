#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that res/ defines to the id that the first
commit's table (com/belnovio/android/tv/R$*.java) gives it, when the code uses that id as a number literal or
names it through R. NAMES maps a literal to the name that the code uses for it where the table calls it otherwise."""
import os, re, glob
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
TABLE = os.path.join(ROOT, 'src/main/java/com/belnovio/android/tv')
NAMES = {  # literal -> name used by the code
    0x7f070013: 'dialog_button1',
}
table, by_id = {}, {}
for f in glob.glob(os.path.join(TABLE, 'R$*.java')):
    t = re.search(r'R\$(\w+)\.java', f).group(1)
    if t == 'styleable':
        continue
    for n, v in re.findall(r'int (\w+) = (-?\d+);', open(f).read()):
        table[(t, n)] = int(v)
        by_id[int(v)] = (t, n)
for v, n in NAMES.items():
    by_id[v] = (by_id[v][0], n)
code = ''
for p in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True):
    if '/belnovio/android/tv/R' not in p:
        code += open(p, encoding='utf-8', errors='replace').read()
used = set()
for m in re.findall(r'\b(0x7f[0-9a-fA-F]{6}|21[34]\d{7})\b', code):
    v = int(m, 16) if m.startswith('0x') else int(m)
    if v in by_id:
        used.add(by_id[v] + (v,))
styleables = dict(re.findall(r'int\[\] (\w+) = \{([^}]*)\}', open(os.path.join(TABLE, 'R$styleable.java')).read()))
for n in set(re.findall(r'\bR\.styleable\.(\w+)', code)):  # the attrs of a styleable keep the table's order
    for v in re.findall(r'\d+', styleables.get(n, '')):
        used.add(by_id[int(v)] + (int(v),))
for t, n in set(re.findall(r'\bR\.(\w+)\.(\w+)', code)):
    if (t, n) in table and table[(t, n)] not in NAMES:
        used.add((t, n, table[(t, n)]))
for v in NAMES:
    if re.search(r'\bR\.%s\.%s\b' % by_id[v], code):
        used.add(by_id[v] + (v,))
defined = set()
for p in glob.glob(os.path.join(RES, '*/*')):
    folder = os.path.basename(os.path.dirname(p)).split('-')[0]
    if folder != 'values':
        defined.add((folder, os.path.splitext(os.path.basename(p))[0].split('.')[0]))
        continue
    if p.endswith('public.xml'):
        continue
    x = open(p).read()
    for t, n in re.findall(r'<(\w+(?:-array)?)\s[^>]*?name="(\w+)"', x):
        t = {'string-array': 'array', 'integer-array': 'array', 'item': None}.get(t, t)
        if t:
            defined.add((t, n))
    for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', x) + [(b, a) for a, b in re.findall(r'<item\s+name="(\w+)"\s+type="(\w+)"', x)]:
        defined.add((t, n))
    for n in re.findall(r'<attr\s+name="(\w+)"\s+format', x):
        defined.add(('attr', n))
layout_ids = set()
for p in glob.glob(os.path.join(RES, 'layout*/*.xml')):
    layout_ids.update(re.findall(r'@\+?id/(\w+)', open(p).read()))
ids = sorted(n for t, n, v in used if t == 'id' and n in layout_ids and ('id', n) not in defined)
defined.update(('id', n) for n in ids)  # an id pins only when a values file declares it: this file does
rows = sorted((v, t, n) for t, n, v in used if (t, n) in defined)
with open(os.path.join(RES, 'values/public.xml'), 'w') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by .ci/pins.py: ids that the code uses as numbers or through the first commit\'s table -->\n<resources>\n')
    for n in ids:
        fh.write(f'    <item type="id" name="{n}"/>\n')
    for v, t, n in rows:
        fh.write(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>\n')
    fh.write('</resources>\n')
print(len(rows), 'pinned')
