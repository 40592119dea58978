package cn.zenrevik.skin_defualt;

public final class R {
}
