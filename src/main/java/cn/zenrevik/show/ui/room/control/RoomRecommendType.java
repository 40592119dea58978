/*
 * Room recommendation kinds, each with a string code: video "1", audio "2".
 */
package cn.zenrevik.show.ui.room.control;

public enum RoomRecommendType {
	/**
	 * 通过 getType() 获取具体类型对应的值
	 */
	video {
		@Override
		public String getType() {
			return "1";
		}
	},
	audio {
		@Override
		public String getType() {
			return "2";
		};
	};
	public abstract String getType();
}
