/*
 * Holds a web video's play sources in sorted order, tracks which one is selected, and drops them
 * all once the newest is more than ten minutes old, so that isForParser then asks for a fresh
 * parse.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

public class WebVideoPlayItem extends PlayItem implements WebVideoUrlParserManager.IUrlParserManagerSource{

    public int videoId;
    
    public int collectionId;
    
    public int episode; 
    
    public String episodeTitle;
    
    private long lastAddTime = 0;
    
    public WebVideoPlayItem(){
    	playItemType = PlayItemType.Http;
    	playItemSubType = PlayItemSubType.WebVideo;
    }

    /**
     * WebVideoSource entries are kept in descending sortId order: the new one goes before the
     * first WebVideoSource whose sortId is not greater. With sortIds [9,5,2], adding 5 inserts at
     * index 1, ahead of the old 5, and a sourceIndex of 1 becomes 2. Other source kinds, and
     * sources lower than every existing one, are appended.
     */
    public void addSource(PlaySource inSource) {
		if (inSource instanceof WebVideoSource) {
			WebVideoSource source = (WebVideoSource) inSource;
			int addIndex = -1, sourceCount = sources.size();
			for (int index = 0; index < sourceCount; index++) {
				Object obj = sources.get(index);
				if (!(obj instanceof WebVideoSource)) {
					continue;
				}
				WebVideoSource source0 = (WebVideoSource) obj;
				if (source0.getSortId() <= source.getSortId()) {
					addIndex = index;
					break;
				}
			}
			if (addIndex >= 0) { 
				sources.add(addIndex, source);
				if (sourceIndex >= addIndex) {
					sourceIndex++;
				}
				// Insertion shifts later indices, so sourceIndex is shifted and then re-resolved
				// for videoPath using the new source's vd. Appending shifts nothing.
				if (!Utility.stringIsEmpty(videoPath)) {
					setSourceUrl(videoPath, source.getVd());
				}
			} else {
				sources.add(inSource);
			}
		} else {
			sources.add(inSource);
		}
		
		lastAddTime = System.currentTimeMillis();
	}

	@Override
	public int getWebVideoId() {
		return videoId;
	}

	@Override
	public int getCollectionId() {
		return collectionId;
	}
	
	@Override
	public String getVideoTitle(){
		return this.title;
	}

	@Override
	public int getEpisode() {
		return episode;
	}

	@Override
	public boolean isForParser() {
		//超过10分钟的资源认为是过期资源删除掉，实时获取最新资源
		if((System.currentTimeMillis()-lastAddTime) > 10*60*1000){
			this.sources.clear();
			this.sourceIndex = -1;
			this.videoPath = null;
			this.pageUrl = null;
		}
		return Utility.stringIsEmpty(videoPath);
	}
	
	/**
	 * Selects the first WebVideoSource whose url matches ignoring case and whose vd equals vd;
	 * when none matches, sourceIndex keeps its old value while videoPath still changes.
	 */
	public void setSourceUrl(String url, int vd) {
		if (sources != null && sources.size() > 0) {
			for (int i = 0; i < sources.size(); i++) {
				PlaySource source = (PlaySource) sources.get(i);
				if (source != null && source instanceof WebVideoSource && source.url.equalsIgnoreCase(url)) {
					WebVideoSource webVideoSource = (WebVideoSource) source;
					if (webVideoSource.getVd() == vd) {
						sourceIndex = i;
						break;
					}
				}
			}
		}
		videoPath = url;
	}
}
