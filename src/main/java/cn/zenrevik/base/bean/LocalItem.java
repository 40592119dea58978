/*
 * Fixed set of entries, each overriding getName to return its Chinese label; the constant Mine is
 * spelled in mixed case, so any code matching on name() must use that spelling.
 */
package cn.zenrevik.base.bean;

public enum LocalItem {
	SETTING {

		@Override
		public String getName() {
			return "设置";
		}
	},

	Mine {

		@Override
		public String getName() {
			return "本地";
		}
	},

	SEARCH {

		@Override
		public String getName() {
			return "搜索";
		}
	},
	MUSIC_CLASS {

		@Override
		public String getName() {
			return "音乐分类";
		}
	},
	LOGIN {

		@Override
		public String getName() {
			return "登录";
		}
	},
	NEW_LIST {

		@Override
		public String getName() {
			return "新建歌单";
		}
	};

	/**
	 * 获取本地条目名称
	 * 
	 * @return 本地条目名称
	 */
	public abstract String getName();
}
