/*
 * Records operations on a track or list: deleting, adding to or removing from a list, liking,
 * unliking and downloads. The operation type gives the ACT value. buildLog adds the list name,
 * quality and track details to the base fields, each only when it is available.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

public class MusicOperationLog extends OperationLog {
	private Music music;
	private OperationType operationType;
	private MusicList musicList;
	/**
	 * Defaults to 0, so QUALITY is written unless a negative value is set.
	 */
	private int quality  ;
	
	public OperationType getOperationType() {
		return operationType;
	}
	
	public void setQuality(int quality) {
		this.quality = quality;
	}
	
	public void setMusic(Music music) {
		this.music = music;
	}
	
	public void setMusicList(MusicList musicList) {
		this.musicList = musicList;
	}
	
	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}
	
	@Override
	public String getAction() {
		return getOperationType().getAction();
	}
	
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		// LSRC carries the list's display name and appears only when a list was set.
		if(musicList != null){
			str.append("|LSRC:");
			str.append(musicList.getDisplayName());
		}

		if(quality >= 0){
			str.append("|QUALITY:");
			str.append(quality);
		}
		
		// Track fields follow RID in a fixed order and each optional one is skipped when null;
		// e.g. a track with only a name gives RID, then NA.
		if(music != null) {
			str.append("|RID:").append(music.rid);
			if(music.name != null) {
				str.append("|NA:").append(music.name);
			}
			
			if(music.artist != null) {
				str.append("|AR:").append(music.artist);
			}
			
			if(music.album != null) {
				str.append("|AL:").append(music.album);
			}
			
			if(music.psrc!= null) {
				str.append("|PSRC:").append(music.psrc);
			}
			
		}
		
		return str.append(LOG_SUFFIX).toString();
	}
	
	/**
	 * Each constant maps to its ACT string through getAction.
	 */
	public enum OperationType {
		Delete {

			@Override
			public String getAction() {
				return "MUSIC_DELETE";
			}
			
		}, AddTo {

			@Override
			public String getAction() {
				return "MUSIC_ADD_TO_LIST";
			}
			
		}, Remove_From {

			@Override
			public String getAction() {
				return "MUSIC_REMOVE_FROM_LIST";
			}
			
		}, Like {

			@Override
			public String getAction() {
				return "MUSIC_ADD_TO_LIKE";
			}
			
		}, UnLike {

			@Override
			public String getAction() {
				return "MUSIC_REMOVE_FORM_LIKE";
			}
			
		}, Download {

			@Override
			public String getAction() {
				return "MUSIC_DOWNLOAD";
			}
			
		}, MvDownload {
			@Override
			public String getAction() {
				return "MV_DOWNLOAD";
			}
		};
		
		public abstract String getAction();
	}
}
