/*
 * Gift message sources; GiftCmd.parse chooses its parser from these.
 */
package cn.zenrevik.show.ui.chat.command;

public enum GiftCmd$GifCmdType {
    PC,
    MOB,
    AUDIO
}
