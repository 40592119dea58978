/*
 * Records playback of music, MV, radio or audio material. The type chooses the ACT value, and
 * buildLog adds track details from the Music object when one is set.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;

public class PlayLog extends OnlineLog {
	private Music music;
	private int position;
	/**
	 * Written as PT, and only when a music is set.
	 */
	private int playTime;
	private String source2;
	private Result result;
	
	private LogType type;
	
	public LogType getType() {
		return type;
	}
	
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	
	public void setMusic(Music music) {
		this.music = music;
	}
	
	public void setResult(Result result) {
		this.result = result;
	}
	
	public void setSource2(String source2){
		this.source2 = source2;
	}
	
	@Override
	public String getAction() {
		return getType().getAction();
	}
	
	public String buildLog() {
		StringBuilder str = new StringBuilder(LOG_PREFIX);
		str.append(super.buildLog());
		
		// Without a music, no track field and no PT are written. With one, RID and PT always
		// appear and NA, AR, AL and PSRC only when non-null; e.g. a track with only an artist
		// gives RID, AR, then PT.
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
			
			str.append("|PT:").append(playTime);
		}
		
		return str.append(LOG_SUFFIX).toString();
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Ids come from getId rather than from ordinals, so reordering the constants keeps each id
	 * unchanged.
	 */
	public enum Result {
		User {

			@Override
			public int getId() {
				return 0;
			}
			
		}, Fail {

			@Override
			public int getId() {
				return 1;
			}
			
		}, End {
			@Override
			public int getId() {
				return 2;
			}
			
		};
		
		public abstract int getId();
	}
	
	public enum LogType {
		Music {
		
			@Override
			public String getAction() {
				return "PLAY_MUSIC";
			}
			
		}, Mv {
			
			@Override
			public String getAction() {
				return "PLAY_MV";
			}
			
		},Radio {
			
			@Override
			public String getAction() {
				return "PLAY_RADIO";
			}
			
		},AudioMaterial {
			@Override
			public String getAction() {
				return "PLAY_AUDIO_MATERIAL";
			}
		};
		
		public abstract String getAction();
	}

	public void setType(LogType type) {
		this.type = type;
	}
}
