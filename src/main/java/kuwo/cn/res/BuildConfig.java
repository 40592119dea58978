package kuwo.cn.res;

public final class BuildConfig {
}
