/*
 * Pairs a background drawable id with an icon drawable id for one category.
 */
package cn.zenrevik.ui.adapter;

class IdsBean {
        public int backgroundRes;
        public int iconRes;

        public IdsBean(int backgroundRes, int iconRes) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
        }
    }
