/*
 * Handles the reply to a live-play request for LivePlayImpl. A successful result is posted through
 * MessageManager, where it is stored in the owner's currentResult. If the current singer is VIP,
 * it then either opens audio live play with url2 (live method "4") or shows the live-over dialog.
 * Status 28, other unsuccessful results and request failures each show an error dialog.
 */
package cn.zenrevik.show.mod.liveplay;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.ui.utils.ShowDialog;

class LiveJumpRequestRunner
  extends NetRequestRunner<LivePlayResult>
{
  int type;
  /**
   * Passed unchanged as the third argument of openAudioLivePlay.
   */
  String url2;
  /**
   * Receives the successful result in its currentResult, so it must be set before a success
   * callback runs.
   */
  LivePlayImpl outer;

  protected LiveJumpRequestRunner()
  {
    super(null, null, null);
  }
  
  @Override
  public void onRequestFailed(String errorMessage, Throwable throwable)
  {
    ShowDialog.showErrorDialog(errorMessage);
  }
  
  @Override
  public void onRequestSuccess(final LivePlayResult result)
  {
    if (result.isSuccess()) {
      MessageManager.getInstance().post(new MessageManager.Runner()
      {
        @Override
        public void call()
        {
          outer.currentResult = result;
          Singer singer = ModMgr.getRoomMgr().getCurrentSinger();
          if (singer != null)
          {
          	if (LiveJumpRequestRunner.this.type > 0) {}
            if (singer.isVip())
            {
              if ("4".equals(singer.getLiveMethod()))
              {
                JumpUtils.openAudioLivePlay(singer, outer.currentResult, LiveJumpRequestRunner.this.url2);
                return;
              }
              ShowDialog.showLiveOverDialog();
              return;
            }
          }
        }
      });
      return;
    }
    // Status 28 gets a fixed message; any other unsuccessful status shows the server's
    // description.
    if (result.getStatus() == 28)
    {
      ShowDialog.showErrorDialog("未开通主播权限");
      return;
    }
    ShowDialog.showErrorDialog(result.getStatusDesc());
  }
}
