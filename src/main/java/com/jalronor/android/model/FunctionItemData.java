/*
 * Holds one cyclable option: parallel name and value arrays plus a current index. toNext and
 * toPrev wrap around, and setDefaultValue selects the index of a matching value.
 */
package com.jalronor.android.model;

public class FunctionItemData {
	public int tag;
	public String[] names;
	public String[] name1s;
	public String[] name2s;
	public String title;
	public int index;
	public Object[] values;
	public boolean enabled = true;
	public void setDefaultValue(Object value){
		if (values == null)
			return;
		for (int i = 0; i < values.length; i++) {
			// Values are compared with ==, so a boxed value must be the same object. If nothing
			// matches, index is left unchanged.
			if (values[i] == value) {
				index = i;
				return;
			}
		}
	}
	public void toNext() {
		// Wrapping uses the length of names, not values; with three names, moving next from index
		// 2 returns to 0.
		if (getCount() != 0) {
			index++;
			if (index >= getCount())
				index = 0;
		}
	}
	public void toPrev() {
		if (getCount() != 0) {
			index--;
			if (index < 0)
				index = getCount() - 1;
		}
	}
	public String getCurrentName() {
		if (names != null && index >= 0 && index < names.length)
			return names[index];
		return "";
	}
	
	public Object getCurrentValue() {
		if (values != null && index >= 0 && index < values.length)
			return values[index];
		// Out of range gives a boxed Integer 0, not null.
		return 0;
	}
	
	public int getCount() {
		return names==null?0:names.length;
	}
	
	/**
	 * Uses name1s when it is non-empty, otherwise names. Returns the longest entry, keeping the
	 * first on ties, and null when the chosen array is null or empty.
	 */
	public String getMaxLengthName() {
		String name = null;
		String[] ns;
		if (name1s != null && name1s.length > 0)
			ns = name1s;
		else 
			ns = names;
		if (ns == null || ns.length == 0)
			return name;
		for (String n : ns) {
			if (name != null && n.length() > name.length())
				name = n;
			else if (name == null)
				name = n;
		}
		return name;
	}
}
