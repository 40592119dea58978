/*
 * Declares an empty public class with no fields or methods.
 */
package cn.zenrevik.mod.settings;

public class KwSettingConf {

}
