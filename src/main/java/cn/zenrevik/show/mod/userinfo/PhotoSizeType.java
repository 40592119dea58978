package cn.zenrevik.show.mod.userinfo;

/**
 * Maps each photo size to the suffix that getSuffix returns, and none gives an empty suffix. The
 * suffix is not always the constant's name: b returns "xxl" and m returns "b". Callers therefore
 * need getSuffix, not name().
 */
public enum PhotoSizeType {
    none {
        @Override
        public String getSuffix() {
            return "";
        }
    },
    xxl {
        @Override
        public String getSuffix() {
            return "xxl";
        }
    },
    xl {
        @Override
        public String getSuffix() {
            return "xl";
        }
    },
    l {
        @Override
        public String getSuffix() {
            return "l";
        }
    },
    b {
        @Override
        public String getSuffix() {
            return "xxl";
        }
    },
    m {
        @Override
        public String getSuffix() {
            return "b";
        }
    },
    s {
        @Override
        public String getSuffix() {
            return "s";
        }
    };

    abstract String getSuffix();
}
