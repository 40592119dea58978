/*
 * Manages a room's chat connection. It opens a socket to the chat server, logs in and joins the
 * channel, then splits incoming text into resp frames and turns each frame into JSON notices for
 * the rest of the app. joinChannel sends the login request, and the login reply triggers the join
 * request. The join reply starts periodic HTTP heartbeats and the one-time enter notice. Room
 * commands (type 0) are dispatched by their cmd value to handlers that enrich and forward them,
 * while channel (1) and private (2) messages are checked against the block list and forwarded. A
 * close without an exception message schedules requestChatSig after retryDelay, any received data
 * resets the retry counters, and disconnect sets closed so such a close does not schedule a retry.
 */
package cn.zenrevik.show.mod.chat;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.show.base.bean.ChatInfo;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.config.ShowAppConfMgr;
import cn.zenrevik.show.base.network.AsyncServer;
import cn.zenrevik.show.base.network.AsyncSocket;
import cn.zenrevik.show.base.network.ByteBufferList;
import cn.zenrevik.show.base.network.DataEmitter;
import cn.zenrevik.show.base.network.callback.CompletedCallback;
import cn.zenrevik.show.base.network.callback.ConnectCallback;
import cn.zenrevik.show.base.network.callback.DataCallback;
import cn.zenrevik.show.base.utils.SharedPreferenceUtil;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.mod.room.RoomData;
import cn.zenrevik.show.mod.room.SensitivewordFilter;
import cn.zenrevik.show.mod.userinfo.SendFlyScreenHandle;
import cn.zenrevik.show.mod.userinfo.UserinfoThread;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChatMgrImpl implements IChatMgr
{
  /**
   * Shared by every instance and incremented before each outbound send. The login and join
   * requests pass the fixed ids 1 and 2 instead, and onMsgRecv recognises the replies to those two
   * by exactly those ids.
   */
  static int sendSeq = 0;
  IChatView view;
  String roomId;
  AsyncSocket socket = null;
  /**
   * Set by disconnect before the socket is closed, so the close callback can tell a deliberate
   * close from a dropped connection; joinChannel clears it again.
   */
  boolean closed = false;
  private ChatInfo chatInfo = null;
  /**
   * Milliseconds to wait before the reconnect attempt. joinChannel raises it to 300000 once more
   * than three retries have happened, and onMsgRecv restores 5000 as soon as any data arrives.
   */
  int retryDelay = 5000;
  int retryCount = 0;
  /**
   * Holds received text that has not yet formed a complete frame, so a frame split across reads is
   * joined before parsing.
   */
  private StringBuilder buffer = new StringBuilder();
  private boolean joinedOk = false;
  private boolean heartbeatOk = false;
  /**
   * Time in milliseconds of the last forwarded notifyusercnt, used to forward at most one such
   * notice per minute.
   */
  private long lastUserCountTime = 0L;
  private JSONObject buildNoticeJson(String msg)
  {
    return null;
  }

  /**
   * Only ever cleared, so the current user's own enter notice is posted at most once per instance.
   */
  boolean enterNotifyPending = true;
  /**
   * Each tick sends a heartbeat for the roomId last stored by onMsgRecv; the timer is started
   * after a join reply with status ok and stopped by disconnect.
   */
  KwTimer heartBeatTimer = new KwTimer(new KwTimer.Listener()
    {
      @Override
      public void onTimer(KwTimer timer)
      {
        ChatMgrImpl.this.sendHeartBeat(roomId);
      }
    });
  long lastActiveTime = 0L;

  /**
   * Forwards one notifyenter notice per user entry, each tagged with cmd and the message's ext
   * object. Entries that are not objects are skipped, and ids of ten or more characters are
   * skipped ("12345" passes, "1234567890" does not). An entry lacking a user array ends the whole
   * scan, not just that entry.
   */
  private void sendEnterNotices(JSONObject result)
  {
    JSONArray userlist = result.optJSONArray("userlist");
    if (userlist == null)
    {
      return;
    }
    for (int i = 0; i < userlist.length(); ++i)
    {
      JSONObject jo = userlist.optJSONObject(i);
      if (jo == null)
      {
        continue;
      }
      JSONArray userarray = jo.optJSONArray("user");
      if (userarray == null) {
        break;
      }
      for (int j = 0; j < userarray.length(); ++j)
      {
        JSONObject enterinfo = userarray.optJSONObject(j);
        if (enterinfo == null)
        {
          continue;
        }
        if (enterinfo.optString("id", "").length() >= 10)
        {
          continue;
        }
        try
        {
          enterinfo.put("cmd", "notifyenter");
          enterinfo.put("ext", result.optJSONObject("ext"));
          SendNotice.notifyChatNotice(enterinfo);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Turns each gift in giftlist into a notifygift notice. For notifygift every entry is the gift
   * itself; for notifysingerfightgift only the first gift of each entry's gift array is taken and
   * marked as pk. The gift's display name is looked up by gid, and pkstatus reflects the current
   * room: 1 while BEGIN, 2 while PAUSE, 0 otherwise, and absent when there is no room.
   */
  private void sendGiftNotices(JSONObject result, String cmd)
  {
    JSONArray giftlist = result.optJSONArray("giftlist");
    if (giftlist == null)
    {
      return;
    }
    JSONObject jobj1;
    JSONObject gift1 = null;
    int count = giftlist.length();
    for (int i = 0; i < count; ++i)
    {
      try
      {
        if (cmd.equalsIgnoreCase("notifygift"))
        {
          gift1 = giftlist.optJSONObject(i);
        }
        else if (cmd.equalsIgnoreCase("notifysingerfightgift"))
        {
          jobj1 = giftlist.optJSONObject(i);
          // A missing entry or gift array abandons all remaining gifts, not just this one.
          if (jobj1 == null)
          {
            return;
          }
          JSONArray giftarr = jobj1.optJSONArray("gift");
          if (giftarr == null)
          {
            return;
          }
          gift1 = giftarr.optJSONObject(0);
          gift1.put("gifttype", "pk");
        }

        if (gift1 == null)
        {
          continue;
        }
        int gid1 = gift1.optInt("gid", 0);
        GifInfo ginfo1 = RoomData.getInstance().getGifInfo(gid1);
        if (ginfo1 != null)
        {
          gift1.put("giftname", ginfo1.getName());
        }
        // Both source commands are relabelled notifygift, so listeners receive a single command
        // for gifts.
        gift1.put("cmd", "notifygift");
        gift1.put("ext", result.optJSONObject("ext"));
        RoomInfo room = RoomData.getInstance().getRoomInfo();
        if (room != null)
        {
          if (room.getPkStatus().equals(RoomInfo.PkStatus.BEGIN))
          {
            gift1.put("pkstatus", 1);
          } else if (room.getPkStatus().equals(RoomInfo.PkStatus.PAUSE))
          {
            gift1.put("pkstatus", 2);
          }
          else
          {
            gift1.put("pkstatus", 0);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        continue;
      }
      SendNotice.notifyChatNotice(gift1);
    }
  }

  /**
   * Builds the heartbeat URL from the signed-in user's id and sid, the room's chat extra, room id,
   * system time, pk point and pk rank, then requests it on the thread pool. Nothing is sent
   * without a signed-in user; the current room is dereferenced unchecked, so it must exist.
   */
  private void sendHeartBeat(String roomId)
  {
    UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
    if (user != null)
    {
      String uid = user.getId();
      String sid = user.getSid();
      RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoom();
      int pkpoint = roomInfo.getPkPoint();
      int pkrank = roomInfo.getPkRank();
      String url = XcUrlManagerUtils.getHeartBeatUrl(uid, sid, roomInfo.getChatInfo().getExtra(), roomInfo.getRoomId(), roomInfo.getCurrentSystemTime() + "", pkpoint + "", pkrank + "", roomId);

      LogMgr.error("HeartBeat", "setHeartBeat url:" + url);
      KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new ChatBaseHttpRequestThread(url, new HeartBeatResultHandler()));
    }
  }
  @Override
  public void init()
  {
  }

  @Override
  public void release()
  {
  }

  /**
   * Fills in giftname for the top-level gid and for each gift in the first giftlist entry's gift
   * array. It then forwards the notice even if a JSON step failed part way.
   */
  private void handleLuckyGift(JSONObject result) {
    try {
      int gid = result.optInt("gid", 0);
      GifInfo ginfo = RoomData.getInstance().getGifInfo(gid);
      if (ginfo != null)
      {
        result.put("giftname", ginfo.getName());
      }
      JSONArray giftlist = result.optJSONArray("giftlist");
      if ((giftlist != null) && (giftlist.length() > 0)) {
        JSONObject giftarr = giftlist.optJSONObject(0);
        JSONArray giftarr2 = giftarr.optJSONArray("gift");
        if (giftarr2 != null) {
          for (int i = 0; i < giftarr2.length(); ++i) {
            JSONObject jo = giftarr2.optJSONObject(i);
            gid = jo.optInt("gid");
            ginfo = RoomData.getInstance().getGifInfo(gid);
            if (ginfo != null)
            {
              jo.put("giftname", ginfo.getName());
            }
          }
        }
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    SendNotice.notifyChatNotice(result);
  }

  private void handleFansRank(JSONObject result) {
    SendNotice.notifyChatNotice(result);
  }

  private void handleSelectedSong(JSONObject result) {
    SendNotice.notifyChatNotice(result);
  }

  /**
   * Posts a notifyenter notice describing the current user, at most once. The flag is cleared
   * right after posting, before the runner runs, so later calls do nothing even when the runner
   * sends nothing. The runner only sends for a user with a non-empty sid who is not anonymous.
   * Missing fields fall back to the user id, getIdFallback, or "0".
   */
  private void sendEnterNotice()
  {
    if (enterNotifyPending)
    {
      final JSONObject result = new JSONObject();
      MessageManager.getInstance().post(new MessageManager.Runner() {
        @Override
        public void call() {
          try {
            UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
            if (user == null)
            {
              enterNotifyPending = false;
            }
            else if ((!TextUtils.isEmpty(user.getSid())) && (user.getPageType() != UserPageInfo.TYPE.ANONY))
            {
              result.put("cmd", "notifyenter");
              result.put("nickname", (user.getNickname() == null) ? user.getId() : user.getNickname());
              result.put("richlvl", (user.getRichLvl() == null) ? "0" : user.getRichLvl());
              result.put("id", (user.getId() == null) ? user.getIdFallback() : user.getId());
              result.put("rid", (user.getRid() == null) ? "0" : user.getRid());
              result.put("guardid", "0");
              result.put("identity", (user.getIdentity() == null) ? "0" : user.getIdentity());
              result.put("plattype", "2");
              result.put("onlinestatus", user.getOnlineStatus());
              SendNotice.notifyChatNotice(result);
            }
            else
            {
              enterNotifyPending = false;
            }
          }
          catch (JSONException e)
          {
            enterNotifyPending = false;
          }
        }
      });
      enterNotifyPending = false;
    }
  }

  /**
   * Only kick types 1, 2 and 4 are forwarded; a missing type or any other value is dropped.
   */
  private void handleKick(JSONObject result)
  {
    String type = result.optString("type");

    if ((TextUtils.isEmpty(type)) || 
      ((!"1".equals(type)) && (!"2".equals(type)) && (!"4".equals(type)))) {
      return;
    }
    SendNotice.notifyChatNotice(result);
  }

  /**
   * Requests a chat signature over HTTP for the current room; the close callback schedules this
   * after a dropped connection. Does nothing without a signed-in user.
   */
  final void requestChatSig() {
    UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
    if (user != null)
    {
      String uid = user.getId();
      String sid = user.getSid();
      RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoom();

      String url = XcUrlManagerUtils.getChatSigUrl(uid, sid, roomInfo.getRoomId(), roomInfo.getChatInfo().getExtra());

      KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new ChatBaseHttpRequestThread(url, new ChatSigResultHandler()));
    }
  }

  private void handleDj(JSONObject result) {
    SendNotice.notifyChatNotice(result);
  }

  private void handleFansStop(JSONObject result) {
    SendNotice.notifyChatNotice(result);
  }

  /**
   * Does not forward the JSON. It maps gid to order, cnt to sort and version onto a new premium
   * GifInfo and sends that through the userinfo notice channel.
   */
  private void handleStorehouseGift(JSONObject result)
  {
    if (result != null) {
      GifInfo gifInfo = new GifInfo();
      gifInfo.setOrder(result.optInt("gid"));
      gifInfo.setSort(result.optInt("cnt"));
      gifInfo.setVersion(result.optInt("version"));
      gifInfo.setPremium(true);
      cn.zenrevik.show.mod.userinfo.SendNotice.notifyGifInfo(gifInfo);
    }
  }

  private void handleRole(JSONObject result) {
    SendNotice.notifyChatNotice(result);
  }

  /**
   * Connects to the host given by chatInfo.getSenderName() on the port parsed from
   * chatInfo.getSenderPic(); a non-numeric port throws before any connect. The new socket gets its
   * data and close callbacks and sends the login request with id 1, and only then replaces any
   * older socket.
   */
  @Override
  public void joinChannel(final ChatInfo chatInfo, final String roomId)
  {
    this.closed = false;
    // After more than three dropped connections with no data received in between, the next wait
    // grows to 300000 ms.
    if (this.retryCount > 3) {
      this.retryDelay = 300000;
    }

    this.chatInfo = chatInfo;

    String senderName = chatInfo.getSenderName();
    String portStr = chatInfo.getSenderPic();

    LogMgr.info("ChatMgrImpl", "connect chat server..");
    RoomData.getInstance().setTimeOffset(System.currentTimeMillis());

    AsyncServer asyncServer =AsyncServer.getDefault();
    asyncServer.connectSocket(senderName,Integer.valueOf(portStr).intValue(),new ConnectCallback()
      {
        @Override
        public void onConnectCompleted(Exception ex, final AsyncSocket newSocket)
        {
          LogMgr.info("ChatMgrImpl", "connect chat server ok");
          if (ex != null) {
            LogMgr.logThrowable("ChatMgrImpl", ex);
            KwDebug.classicAssert(false, ex);

            ToastUtil.show("聊天服务连接异常，稍候请重新连接网络");

            return;
          }
          DataCallback mDataCallback=new DataCallback(){
        	  @Override
        	  public void onDataAvailable(DataEmitter emitter, ByteBufferList bb)
        	  {
        		  try{
                        // Each chunk is decoded as GB2312 and handed to onMsgRecv with the room id
                        // given to joinChannel; an unsupported charset silently drops the chunk.
                        onMsgRecv(new String(bb.getAllByteArray(), "GB2312"),roomId);
        		  }catch (java.io.UnsupportedEncodingException e) {}
        	      catch (OutOfMemoryError e)
                  {
                      LogMgr.logThrowable("ChatMgrImpl", e);
                      KwDebug.classicAssert(false, e);
                  }
        	  }
          };
          newSocket.setDataCallback(mDataCallback);
          CompletedCallback mCompletedCallback=new CompletedCallback(){
        	  @Override
        	  public void onCompleted(Exception ex)
        	  {
        		  LogMgr.info("ChatMgrImpl", "connect chat closed ok");
                  if (MainActivity.getInstance() == null)
                  {
                    return;
                  }
                  // A close without an exception message counts as a drop: unless disconnect set
                  // closed, retryCount grows and requestChatSig is scheduled after retryDelay. A
                  // close with a message only logs and shows a toast, with no retry.
                  if ((ex == null) || (ex.getMessage() == null))
                  {
                    if (closed)
                    {
                      return;
                    }

                    ++retryCount;
                    MessageManager.getInstance().postDelayed(retryDelay, new MessageManager.Runner() {
                        @Override
                        public void call() {
                          ChatMgrImpl.this.requestChatSig();
                        }
                      });
                    return;
                  }

                  LogMgr.logThrowable("ChatMgrImpl", ex);
                  KwDebug.classicAssert(false, ex);

                 ToastUtil.show("网络异常，稍候请重新连接网络");
        	  }
          };
          newSocket.setClosedCallback(mCompletedCallback);
          // sendSeq is bumped here, but the login uses the fixed id 1, which the login reply is
          // matched against.
          ++ChatMgrImpl.sendSeq;
          ChatUtil.sendLogin(1, newSocket, chatInfo,roomId);

          // Replace the previous connection if it is still open
          if (ChatMgrImpl.this.socket != null && ChatMgrImpl.this.socket.isOpen()) {
        	  // Detaching the close callback first keeps the old socket's close from counting as a
        	  // drop and scheduling a retry.
        	  ChatMgrImpl.this.socket.setClosedCallback((CompletedCallback)null);
        	  ChatMgrImpl.this.socket.close();
          }
          ChatMgrImpl.this.socket = newSocket;}
      });
  
  }

  /**
   * When the config flag is set, sensitive words are masked with "*". The message is then sent on
   * the current socket with a fresh sequence number, and ChatUtil's result is returned.
   */
  @Override
  public boolean sendChatMessage(ChatInfo chatInfo, String sender, String msg){
	String message=msg;
	if(ShowAppConfMgr.filterSensitiveWords==true){
		message = SensitivewordFilter.getInstance().replaceSensitiveWords(msg, 2, "*");
	}
    ++sendSeq;
	return ChatUtil.sendChatMessage(sendSeq, this.socket, chatInfo,sender,message);
  }

  /**
   * Returns true once the fly-screen request is queued, not when it succeeds. Returns false when
   * no user is signed in or UTF-8 encoding fails. The message is URL-encoded before it goes into
   * the URL.
   */
  @Override
  public boolean sendBullet(String userName, String sendMsg)
  {
    try
    {
      boolean ret = false;
      UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
      if (user != null)
      {
        String uid = user.getId();
        String sid = user.getSid();

        String url = XcUrlManagerUtils.getSendFlyScreenUrl("0", userName, uid, sid, URLEncoder.encode(sendMsg, "utf-8"));

        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new UserinfoThread(new SendFlyScreenHandle(), url));

        ret = true;
      }
      return ret;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * closed is set before close so the close callback skips the reconnect; with no socket the flag
   * stays as it was. The view is dropped and the heartbeat timer stopped in either case.
   */
  @Override
  public void disconnect()
  {
    this.view = null;
    if (this.socket != null)
    {
      this.closed = true;
      this.socket.close();
    }
    this.heartBeatTimer.stop();
  }

  /**
   * Appends the chunk to buffer and handles every complete frame ending in the resp terminator,
   * leaving any tail for the next call. Receiving anything resets the retry counters. A failure
   * while parsing or handling a frame is caught inside the loop, so only that frame is lost.
   */
  public void onMsgRecv(String str,String roomId){
	  this.roomId=roomId;
	  SocketMsgParseTrackUtil.writeTrack(str);
      this.buffer.append(str);
      retryCount=0;
      retryDelay=5000;
      // Each message is framed as <resp ...>...</resp>\r\n
      String stop = "</resp>\r\n";
      int pos=0;
      while (true)
      {
        pos = this.buffer.indexOf(stop);
        // Stops when no terminator is buffered (pos -1) or the terminator sits at the very start
        // (pos 0); the text waits for the next call.
        if (pos <= 0)
        {
          break;
        }
        int end = pos + stop.length();

        String msg = this.buffer.substring(0, end);

        this.buffer.delete(0, end);
        // A frame that does not begin with <resp, for example one preceded by stray text, is
        // dropped whole.
        if (msg.indexOf("<resp") != 0)
        {
          continue;
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
          // The decoded string is re-encoded as UTF-8 bytes for the DOM parser.
          Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(msg.getBytes("utf8")));

          Element respnode = document.getDocumentElement();

          Node firstnode = respnode.getFirstChild();

          // A result child marks a reply to one of our own requests; its id matches the one passed
          // to sendLogin (1) or sendJoinChannel (2).
          if ("result".equals(firstnode.getNodeName())) {
            String id = respnode.getAttribute("id");
            respnode.getAttribute("t");
            String result = respnode.getFirstChild().getAttributes().getNamedItem("status").getNodeValue();
            boolean StatusBl = "ok".equals(result);
            if ("1".equals(id)) {
              // A login reply with status ok triggers the join request, which uses id 2.
              joinedOk = StatusBl;

              if (joinedOk)
              {
                ++sendSeq;
                ChatUtil.sendJoinChannel(2, this.socket, chatInfo);
              }

            }
            else if ("2".equals(id)) {
              // For the join reply, the view notice and sendEnterNotice run whatever the status;
              // only the heartbeat depends on an ok status.
              heartbeatOk = StatusBl;

                if (heartbeatOk)
                {
                  MessageManager.getInstance().postNow(new MessageManager.Runner(){
                    @Override
                    public void call() {
                       sendHeartBeat(roomId);
                       // The isRunnig check keeps a repeated join reply from restarting the timer.
                       // The heartbeat is sent once immediately and then on a 5*60*1000 = 300000
                       // ms interval.
                       if( !heartBeatTimer.isRunnig())
                         heartBeatTimer.start(5*60*1000, 720);
                     }
                  });
                }
                if (view != null && !view.isInputVisible())
                {
                  MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                      try {
                        JSONObject result = buildNoticeJson("弹幕连接成功");
                        view.onChatMessage(result);
                        view.setSendEnabled(true);}
                      catch (Exception e) {
                       e.printStackTrace();}}
                      });
                  }
                sendEnterNotice();
                }

            continue;
          }

          // Other frames need c, t, f and n attributes; n is read as userName, f as targetName, t
          // as the packet type, and ext as optional extra data.
          if ((!(respnode.hasAttribute("c"))) || 
            (!(respnode.hasAttribute("t"))) || 
            (!(respnode.hasAttribute("f"))) || 
            (!(respnode.hasAttribute("n"))))
          {
            continue;
          }

          respnode.getAttribute("c");
          String userName = respnode.getAttribute("n");
          String targetName = respnode.getAttribute("f");
          String packtype = respnode.getAttribute("t");
          String extra = respnode.getAttribute("ext");
          String dataStr = firstnode.getNodeValue();
          // Any packet whose text contains cmd= is treated as type 0 whatever its t attribute
          // says.
          if ((!(packtype.equalsIgnoreCase("0"))) && (dataStr.contains("cmd="))) {
            packtype = "0";
          }
          if (packtype.equalsIgnoreCase("0"))
          {
            JSONObject result = ChatUtil.parseRoomMessage(userName, dataStr, extra);
            // The same text is parsed twice: result drives the handlers below, and
            // javaScriptResult is forwarded through notifyJavaScriptJson after dispatch.
            JSONObject javaScriptResult = ChatUtil.parseNestedMessage(userName, dataStr, extra);

            LogMgr.debug("ChatMgrImpl", "result:" + result.toString());
            LogMgr.debug("ChatMgrImpl", "javaScriptResult:" + javaScriptResult.toString());
            // getString throws when cmd is missing, which abandons this frame through the outer
            // catch.
            String cmd = result.getString("cmd");
            if (!(TextUtils.isEmpty(cmd))) {
              if (cmd.equals("notifyaudience"))
              {
                RoomData.getInstance().updateUserList(result);
                SendNotice.notifyChatNotice(result);
              }
              else if (cmd.equals("notifychatid"))
              {
                RoomData.getInstance().updateUserChatIds(result);
                SendNotice.notifyChatNotice(result);
              }
              else if (cmd.equals("notifyusercnt"))
              {
                // Forwarded at most once per 60000 ms: a notice at 0 s is sent, one at 30 s is
                // dropped, and one at 61 s is sent and restarts the window.
                long timeout = System.currentTimeMillis() - lastUserCountTime;
                if (timeout > 60000)
                {
                  lastUserCountTime = System.currentTimeMillis();
                  SendNotice.notifyChatNotice(result);
                }
              }
              else if (cmd.equals("notifyenter"))
              {
                sendEnterNotices(result);
              }
              else if ((cmd.equalsIgnoreCase("notifygift")) || (cmd.equalsIgnoreCase("notifysingerfightgift")))
              {
                sendGiftNotices(result, cmd);
              }
              else if (cmd.equalsIgnoreCase("notifyfansrank"))
              {
                handleFansRank(result);
              }
              else if (cmd.equalsIgnoreCase("notifyluckygift"))
              {
                handleLuckyGift(result);
              }
              else if (cmd.equalsIgnoreCase("notifyselectedsong"))
              {
                handleSelectedSong(result);
              }
              else if (cmd.equalsIgnoreCase("notifykick"))
              {
                handleKick(result);
              }
              else if (cmd.equalsIgnoreCase("notifydj"))
              {
                handleDj(result);
              }
              else if ((cmd.equalsIgnoreCase("notifyfanstop")) || (cmd.equalsIgnoreCase("notifyfansrankfall")))
              {
                handleFansStop(result);
              }
              else if (cmd.equalsIgnoreCase("notifystorehouse"))
              {
                handleStorehouseGift(result);
              }
              else if (cmd.equalsIgnoreCase("notifyrole"))
              {
                handleRole(result);
              }
              else
              {
                SendNotice.notifyChatNotice(result);
              }
              // Sent for every non-empty cmd after whichever handler ran, including notices that
              // were throttled or filtered.
              cn.zenrevik.show.mod.room.SendNotice.notifyJavaScriptJson(javaScriptResult);
            }
          } else {
            if (packtype.equalsIgnoreCase("1")) {
              // Channel messages are skipped when the f value, read as an unsigned int, is on the
              // block list.
              if (SharedPreferenceUtil.isInBackList(App.getInstance().getApplicationContext(), ChatUtil.toUnsignedInt(targetName)))
              {
                continue;
              }
              JSONObject result = ChatUtil.buildChannelMessage(userName, targetName, dataStr, extra);

              LogMgr.debug("ChatMgrImpl", "result:" + result.toString());
              if (result == null) continue; SendNotice.notifyChatMessage(result);

            }

            // A type 1 frame ends here; only type 2 continues to the private-message path.
            if (!(packtype.equalsIgnoreCase("2")))
              continue;
 
            // Private messages get the same block-list check before being forwarded as a chat
            // command.
            if (SharedPreferenceUtil.isInBackList(App.getInstance().getApplicationContext(), ChatUtil.toUnsignedInt(targetName)))
            {
              continue;
            }
            JSONObject jsonResult = ChatUtil.buildPrivateMessage(userName, targetName, dataStr, extra);
            if (jsonResult == null) continue; SendNotice.notifyChatCommand(jsonResult);
          }
        }
        catch (Exception e){
        	e.printStackTrace();
        }
      }
      
  }

}
