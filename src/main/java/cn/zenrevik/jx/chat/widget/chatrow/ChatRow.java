/*
 * Base row view for one chat message in a list. The constructor converts fixed dp icon sizes to
 * pixels, reads room settings from the adapter's ChatInitInfo, and runs initView; initView calls
 * the subclass hooks onInflateView and onFindViewById. On each bind, setUpView refreshes those
 * settings, fills the shared avatar and nickname views, hands off to onSetUpView, and then wires
 * clicks to itemClickListener. matcherLabelImg builds a text of bracketed label codes from
 * UserBadgeUtils and lays an image span over each code it can resolve; matcherGiftImg and
 * matcherStartNum apply the same technique to gift icons and coloured numbers.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.base.utils.DensityUtil;
import cn.zenrevik.jx.base.utils.KwResourceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.adapter.ChatRecordAdapter;
import cn.zenrevik.jx.chat.entity.BadgeInfo;
import cn.zenrevik.jx.chat.entity.ChatInitInfo;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.entity.UserExtInfo;
import cn.zenrevik.jx.chat.msg.MessageBody;
import cn.zenrevik.jx.chat.utils.ChatUrlUtils;
import cn.zenrevik.jx.chat.utils.UserBadgeUtils;
import cn.zenrevik.jx.chat.widget.ChatListView;
import cn.zenrevik.jx.chat.widget.ChatListView$MessageListItemClickListener;
import cn.zenrevik.jx.chat.widget.span.FFImageSpan;
import cn.zenrevik.jx.chat.widget.span.NameSpan;
import cn.zenrevik.jx.chat.widget.span.RichLevelImageSpan;
import cn.zenrevik.jx.chat.widget.span.ShareSpan;
import cn.zenrevik.jx.chat.widget.span.StarImageSpan;
import cn.zenrevik.jx.chat.widget.span.StarLightImageSpan;
import cn.zenrevik.jx.chat.widget.span.UrlImageSpan;
import cn.zenrevik.jx.chat.widget.span.VerticalImageSpan;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天滚動條目基類
 */
public abstract class ChatRow extends LinearLayout {

	protected static final String TAG = ChatRow.class.getSimpleName();
	protected Context context;
	protected LayoutInflater inflater;
	protected BaseAdapter adapter;
	protected Activity activity;

	protected MyMessage message;
	protected int position;

	private TextView nicknameView;
	private SimpleDraweeView userImageView;

	protected View rowLayout;

	/**
	 * Set true by initView and onAttachedToWindow, and false by onDetachedFromWindow, so it
	 * follows whether the row is currently attached to a window.
	 */
	public boolean isGifPlay = false;

	protected ChatListView$MessageListItemClickListener itemClickListener;

	/**
	 * matcherLabelImg appends label codes in array order, so the order of entries here is the
	 * left-to-right order of the icons after the nickname.
	 */
	protected String[] allLabelImg = {"vip", "rich", "official", "guard",
			"badge", "love","role"};
	/**
	 * A subset of the labels that leaves out guard, badge and love.
	 */
	protected String[] simpleLabelImg = {"vip", "rich", "official", "role"};
	protected String[] audioLabelImg = {"official", "guard", "vip", "rich",
			"love","role"};
	/**
	 * Pixel size of 14dp; it is the height of every label icon and the base unit for their widths
	 * (for example, the rich and official icons are vipDp * 2 wide).
	 */
	private int vipDp;
	/**
	 * ffWdp and ffHdp are the 38dp by 16dp pixel bounds of the fans-level icon.
	 */
	private int ffWdp;
	private int ffHdp;

	/**
	 * guardWdp is the guard icon width for levels 1 and 2; guardWdp2 is the wider width used for
	 * level 3.
	 */
	private int guardWdp;
	private int guardWdp2;
	private int giftDp;
	protected ChatInitInfo chatInitInfo;
	/**
	 * Raw map from badge id string to BadgeInfo, taken from ChatInitInfo.getExtras(); lookups cast
	 * the value to BadgeInfo.
	 */
	private HashMap badgeList;
	protected int roomType;
	private List pkGiftList;

	/**
	 * textSize, textUnit and headRadius are read only in the constructor, unlike the fields that
	 * setUpView refreshes on every bind.
	 */
	protected int textSize;
	protected int textUnit;
	protected int headRadius;

	public ChatRow(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
		vipDp = DensityUtil.dip2px(context, 14);
		ffWdp = DensityUtil.dip2px(context, 38);
		ffHdp = DensityUtil.dip2px(context, 16);
		guardWdp = DensityUtil.dip2px(context, 19);
		guardWdp2 = DensityUtil.dip2px(context, 26);
		giftDp = DensityUtil.dip2px(context, 20);
		// The adapter must be a ChatRecordAdapter, because the cast is needed to reach the room's
		// ChatInitInfo.
		chatInitInfo = ((ChatRecordAdapter) this.adapter).getInitInfo();
		badgeList = chatInitInfo.getExtras();
		roomType = chatInitInfo.getType();
		pkGiftList = chatInitInfo.getMembers();
		textSize = chatInitInfo.getLevel();
		textUnit = chatInitInfo.getMode();
		headRadius = chatInitInfo.getMaxUsers();
		// initView runs inside this constructor, so the subclass hooks it calls execute before the
		// subclass's own field initializers have run.
		initView();
	}

	/**
	 * onInflateView must add the layout to this view first, because the following findViewById
	 * calls search this view's children.
	 */
	private void initView() {
		onInflateView();

		rowLayout = findViewById(R.id.ll_row);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		userImageView = (SimpleDraweeView) findViewById(R.id.iv_user_img);

		onFindViewById();

		isGifPlay = true;
		// The name spans are created once and reused on every bind; setClickListener and
		// setUpBaseView configure these same objects.
		senderSpan = new NameSpan(0, "");
		receiveSpan = new NameSpan(0, "");
	}

	protected abstract void onInflateView();

	protected abstract void onFindViewById();

	/**
	 * Called for each bind with a possibly different message. The base avatar and nickname are set
	 * before onSetUpView runs, and listeners are attached last, so a shareSpan assigned during
	 * onSetUpView still gets its listener.
	 */
	public void setUpView(MyMessage message, int position,
			ChatListView$MessageListItemClickListener itemClickListener) {
		this.message = message;
		this.position = position;
		this.itemClickListener = itemClickListener;
		chatInitInfo = ((ChatRecordAdapter) this.adapter).getInitInfo();
		badgeList = chatInitInfo.getExtras();
		roomType = chatInitInfo.getType();
		pkGiftList = chatInitInfo.getMembers();
		setUpBaseView();
		onSetUpView();
		setClickListener();
	}

	/**
	 * The listeners read itemClickListener and message when the click happens, not when they are
	 * attached, so after a rebind a click reports the currently bound message.
	 */
	private void setClickListener() {
		if (rowLayout != null)
			rowLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onMessageItemClick(message);
					}
				}
			});

		if (userImageView != null) {
			userImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onUserAvatarClick(message);
					}
				}
			});
		}

		if (senderSpan != null) {
			senderSpan.setListener(new NameSpan.OnSpanClick() {
				@Override
				public void onClick(NameSpan nameSpan) {
					if (itemClickListener != null) {
						itemClickListener.onUserNameClick(nameSpan);
					}
				}
			});
		}
		if (receiveSpan != null) {
			receiveSpan.setListener(new NameSpan.OnSpanClick() {
				@Override
				public void onClick(NameSpan nameSpan) {
					if (itemClickListener != null) {
						itemClickListener.onUserNameClick(nameSpan);
					}
				}
			});
		}
		if (shareSpan != null) {
			shareSpan.setListener(new ShareSpan.OnSpanClick() {
				@Override
				public void onClick(ShareSpan shareSpan) {
					if (itemClickListener != null) {
						itemClickListener.onShareClick(shareSpan);
					}
				}
			});
		}
	}

	protected abstract void onSetUpView();

	SpannableStringBuilder sb = new SpannableStringBuilder();
	NameSpan receiveSpan;
	NameSpan senderSpan;
	ShareSpan shareSpan;

	private void setUpBaseView() {
		MessageBody body = message.getBody();
		// 设置头像
		if (userImageView != null) {
			// A positive headRadius makes the avatar a square of headRadius * 2 pixels; for
			// example, 40 gives an 80 by 80 image.
			if (headRadius > 0){
				ViewGroup.LayoutParams layoutParams = userImageView.getLayoutParams();
				layoutParams.width = headRadius * 2;
				layoutParams.height = headRadius * 2;
				userImageView.setLayoutParams(layoutParams);
			}
			if (body != null && message.getType() == MyMessage.Type.COMMON) {
				userImageView.getHierarchy().setPlaceholderImage(R.drawable.chat_default_pic);
				// For an onlineStatus of "0" the image URI is cleared, so the placeholder shows
				// instead of the avatar.
				if ("0".equals(body.onlineStatus)){
					userImageView.setImageURI("");
				} else {
					// For this message type, the avatar URL is stored in the message tag.
					userImageView.setImageURI(message.getTag());
				}
			} else {
				Uri uri = Uri.parse("res://" + context.getPackageName() + "/"
						+ R.drawable.chat_icon_system);
				userImageView.setImageURI(uri);
			}

		}

		// 设置昵称

		if (nicknameView != null) {
			// A positive textSize overrides the nickname size, and textUnit is passed as the unit
			// argument of setTextSize.
			if (textSize > 0){
				nicknameView.setTextSize(textUnit, textSize);
			}
			// A name is built only when all four conditions hold; otherwise the row shows the
			// fixed system-message label.
			if (body != null && message.getType() == MyMessage.Type.COMMON
					&& StringUtils.isNotEmpty(body.userId)
					&& StringUtils.isNotEmpty(body.nickname)) {

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// The shared sender span is reset on every bind, so no colour or user from a
				// previous message carries over.
				senderSpan.setCustomColor(Color.parseColor("#cccccc"));
				senderSpan.set(body.userId, body.nickname,
						body.onlineStatus);
				// The trailing space separates the clickable name from the label icons that follow
				// it.
				ssb.append(senderSpan.buildSpannable()).append(" ");
				// Returns null when the user is offline, has no ext info, or produces no label
				// codes, and in that case only the name is shown.
				SpannableString labelSpan = matcherLabelImg(body.ext, nicknameView,
						audioLabelImg);
				if (labelSpan != null){
					ssb.append(labelSpan);
				}
				nicknameView.setText(ssb);
			} else {
				nicknameView.setText("系统消息");
			}
		}
	}

	/**
	 * Returns null when the map is missing or the id is empty, and also when the id is not a key
	 * in the map.
	 */
	public BadgeInfo getBadgeInfoById(String badgeId) {
		if (badgeList == null || !StringUtils.isNotEmpty(badgeId)) {
			return null;
		}
		BadgeInfo badgeInfo = (BadgeInfo) badgeList.get(badgeId);
		return badgeInfo;
	}

	/**
	 * Combines the badge's task id with its image suffix through ChatUrlUtils. Returns null if the
	 * map, the id, the BadgeInfo or the suffix is missing.
	 */
	public String getBadgeUrl(String badgeId) {
		if (badgeList == null || !StringUtils.isNotEmpty(badgeId)) {
			return null;
		}
		BadgeInfo badgeInfo = (BadgeInfo) badgeList.get(badgeId);
		if (badgeInfo != null) {
			String imgSuffix = badgeInfo.getImgUrl();
			if (!StringUtils.isNotEmpty(imgSuffix)) {
				return null;
			}
			String fullUrl = ChatUrlUtils.badgeImageUrl(badgeInfo.getTaskId(),
					imgSuffix);
			return fullUrl;
		}
		return null;
	}

	/**
	 * When the list is null or has at most one entry, every gift counts as a PK gift. Otherwise
	 * gid is autoboxed to Integer for contains. For example, with the list [5] any gid returns
	 * true; with [5, 7], gid 7 returns true and 9 returns false.
	 */
	public boolean isPkGift(int gid) {
		if (pkGiftList != null && pkGiftList.size() > 1){
			boolean contains = pkGiftList.contains(gid);
			return contains;
		}
		return true;
	}

	/**
	 * 解析礼物消息中礼物ID
	 */
	protected SpannableString matcherGiftImg(int gid, TextView textView) {
		// For gid 12 this gives "[gi12] ". The span set below covers everything except the
		// trailing space, which stays visible as a gap.
		String imgCode = "[gi".concat("" + gid).concat("] ");
		SpannableString spannableString = new SpannableString(imgCode);
		// A bundled drawable named "a" plus the gift id is tried first; the remote image URL is
		// used only when that resource does not exist.
		int resourceId = KwResourceUtils.getInstance().getResourceId("a" + gid,
				context, R.drawable.class);
		if (resourceId > 0) {
			Drawable drawable = context.getResources().getDrawable(resourceId);
			if (drawable != null) {
				drawable.setBounds(0, 0, giftDp, giftDp);
				VerticalImageSpan span = new VerticalImageSpan(
						drawable, ImageSpan.ALIGN_BOTTOM);
				spannableString.setSpan(span, 0, imgCode.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			String url = ChatUrlUtils.giftImageUrl(gid);
			// If no URL is produced, the bare code text is returned without a span.
			if (StringUtils.isNotEmpty(url)) {
				UrlImageSpan urlImageSpan = new UrlImageSpan(context, url, textView);
				urlImageSpan.setSize(giftDp, giftDp);
				spannableString.setSpan(urlImageSpan, 0, imgCode.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * 解析文字消息中标签
	 */
	protected SpannableString matcherLabelImg(UserExtInfo userExt,
											  TextView textView, String[] labelImg) {
		// The message body must be non-null, because its onlineStatus is read before any null
		// check.
		MessageBody body = message.getBody();
		// 离线用户
		if ("0".equals(body.onlineStatus)) {
			return null;
		}
		if (userExt == null || labelImg == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String fansFlag = null, badgeIds = null, guardNum = null, officialOfo = null, vipVip = null, starNum = null;
		String role = null;
		// Each requested label appends its code from UserBadgeUtils, and the later blocks look for
		// the bracketed codes [vip], [r], [of], [g], [b<id>], [l<n>] and [role] in the joined
		// text.
		for (int i = 0; i < labelImg.length; i++) {
			if ("vip".equals(labelImg[i])) {
				vipVip = UserBadgeUtils.vipPrefix(userExt);
				sb.append(vipVip);
			}
			if ("rich".equals(labelImg[i])) {
				starNum = UserBadgeUtils.rankPrefix(userExt);
				sb.append(starNum);
			}
			if ("official".equals(labelImg[i])) {
				officialOfo = UserBadgeUtils.officialPrefix(userExt);
				sb.append(officialOfo);
			}
			if ("guard".equals(labelImg[i])) {
				guardNum = UserBadgeUtils.guardPrefix(userExt);
				sb.append(guardNum);
			}
			if ("badge".equals(labelImg[i])) {
				badgeIds = UserBadgeUtils.badgePrefix(userExt, badgeList);
				sb.append(badgeIds);
			}
			if ("love".equals(labelImg[i])) {
				fansFlag = UserBadgeUtils.levelPrefix(userExt);
				sb.append(fansFlag);
			}
			if ("role".equals(labelImg[i])) {
				role = UserBadgeUtils.rolePrefix(userExt);
				sb.append(role);
			}
		}
		// When no label produced any text, the method returns null rather than an empty span.
		if (sb.length() <= 0) {
			return null;
		}
		SpannableString spannableString = new SpannableString(sb.toString());
		if (StringUtils.isNotEmpty(vipVip)) {
			Drawable drawable = null;
			int resDrawble = 0;
			int isVipEnterOld = userExt.getUser1Identity();
			// 按身份位选择VIP图标，高位优先
			if ((isVipEnterOld & 0x10) == 0x10) {
				resDrawble = R.drawable.svp2;
			} else if ((isVipEnterOld & 8) == 8) {
				resDrawble = R.drawable.mvp;
			} else if ((isVipEnterOld & 4) == 4) {
				resDrawble = R.drawable.vip_purple;
			} else if ((isVipEnterOld & 2) == 2) {
				resDrawble = R.drawable.vipdec;
			}
			// If no identity bit matches, no drawable is loaded and the [vip] code stays as plain
			// text.
			if (resDrawble > 0) {
				drawable = context.getResources().getDrawable(resDrawble);
			}
			if (drawable != null) {
				Pattern pattern = Pattern.compile("\\[vip\\]");
				Matcher matcher = pattern.matcher(spannableString);
				while (matcher.find()) {
					drawable.setBounds(0, 0, vipDp, vipDp);
					VerticalImageSpan span = new VerticalImageSpan(
							drawable, ImageSpan.ALIGN_BOTTOM);
					spannableString.setSpan(span, matcher.start(),
							matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		if (StringUtils.isNotEmpty(starNum)) {
			// The rich icon is the drawable named "f" plus the user's role value; if that resource
			// is missing, the [r] code is left as text.
			int resClass = KwResourceUtils.getInstance().getResourceId(
					"f" + userExt.getUser1Role(), context, R.drawable.class);
			Drawable drawable1 = resClass > 0 ? context.getResources().getDrawable(resClass) : null;
			if (drawable1 != null) {
				Pattern pattern = Pattern.compile("\\[r\\]");
				Matcher matcher1 = pattern.matcher(spannableString);
				int status = userExt.getUser1Status();
				int isVipEnter = userExt.getUser1Identity();
				boolean needGray = false;
				// Graying needs a role above 10 with both the 0x1000 and 1 identity bits clear.
				// For example, role "12" with identity 0 is grayed, and role "12" with identity 1
				// is not. parseInt is applied to the role string here.
				if (StringUtils.isNotEmpty(userExt.getUser1Role())
						&& Integer.parseInt(userExt.getUser1Role()) > 10
						&& (isVipEnter & 0x1000) != 0x1000
						&& (isVipEnter & 1) != 1) {
					needGray = true;
				}
				while (matcher1.find()) {
					// Status 0 uses a static icon. Before that, any animated spans that earlier
					// binds stored on this TextView under tag keys -1 and -2 are stopped or
					// disposed, so they do not keep running on a reused view.
					if (status == 0) {
						StarImageSpan span = (StarImageSpan) textView
								.getTag(-1);
						if (span != null) {
							span.stop();
						}
						StarLightImageSpan span1 = (StarLightImageSpan) textView
								.getTag(-2);
						if (span1 != null) {
							span1.dispose();
						}

						drawable1.setBounds(0, 0, vipDp * 2, vipDp);
						RichLevelImageSpan span2 = new RichLevelImageSpan(
								drawable1);
						span2.setGrayed(needGray);
						spannableString.setSpan(span2, matcher1.start(),
								matcher1.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (status >= 6) {
						StarImageSpan oldStar = (StarImageSpan) textView
								.getTag(-1);
						if (oldStar != null) {
							oldStar.stop();
						}
						StarLightImageSpan span1 = (StarLightImageSpan) textView
								.getTag(-2);
						if (span1 != null) {
							span1.dispose();
						}
						StarLightImageSpan span = new StarLightImageSpan(
								context, resClass, status, textView, vipDp * 2,
								vipDp, this);
						span.setGrayed(needGray);
						textView.setTag(-2, span);
						spannableString.setSpan(span, matcher1.start(),
								matcher1.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (status > 0 && status < 6) {
						StarLightImageSpan oldLight = (StarLightImageSpan) textView
								.getTag(-2);
						if (oldLight != null) {
							oldLight.dispose();
						}
						StarImageSpan span = (StarImageSpan) textView
								.getTag(-1);
						if (span != null) {
							span.stop();
						}
						StarImageSpan span1 = new StarImageSpan(context,
								resClass, status, textView, vipDp * 2, vipDp,
								this);
						span1.setGrayed(needGray);
						textView.setTag(-1, span1);
						spannableString.setSpan(span1, matcher1.start(),
								matcher1.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		// The official icon is a fixed drawable, twice as wide as it is tall.
		if (StringUtils.isNotEmpty(officialOfo)) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.kwjx_official_icon);
			if (drawable != null) {
				Pattern pattern = Pattern.compile("\\[of\\]");
				Matcher matcher = pattern.matcher(spannableString);
				while (matcher.find()) {
					drawable.setBounds(0, 0, vipDp * 2, vipDp);
					VerticalImageSpan span = new VerticalImageSpan(
							drawable, ImageSpan.ALIGN_BOTTOM);
					spannableString.setSpan(span, matcher.start(),
							matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// Guard levels "1", "2" and "3" each map to their own icon; any other value leaves the [g]
		// code as text.
		if (StringUtils.isNotEmpty(guardNum)) {
			String guardLevel = userExt.getUser1Guard();
			int resDrawble = 0;
			if ("1".equals(guardLevel)) {
				resDrawble = R.drawable.live_guard_head_s;
			} else if ("2".equals(guardLevel)) {
				resDrawble = R.drawable.live_guard_head_y;
			} else if ("3".equals(guardLevel)) {
				resDrawble = R.drawable.live_guard_head_t;
			}
			Drawable drawable = null;
			if (resDrawble > 0) {
				drawable = context.getResources().getDrawable(resDrawble);
			}
			if (drawable != null) {
				Pattern pattern = Pattern.compile("\\[g\\]");
				Matcher matcher = pattern.matcher(spannableString);
				while (matcher.find()) {
					if ("3".equals(guardLevel)) {
						drawable.setBounds(0, 0, guardWdp2, vipDp);
					} else {
						drawable.setBounds(0, 0, guardWdp, vipDp);
					}
					VerticalImageSpan span = new VerticalImageSpan(
							drawable, ImageSpan.ALIGN_BOTTOM);
					spannableString.setSpan(span, matcher.start(),
							matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		if (StringUtils.isNotEmpty(badgeIds)) {
			// Badge ids come from getUser1Birthday as a comma-separated list, and each non-empty
			// id is looked for as the code [b<id>].
			String badgeStr = userExt.getUser1Birthday();
			String[] abilitys = null;
			if (StringUtils.isNotEmpty(badgeStr)) {
				abilitys = badgeStr.split(",");
			}
			for (String tag : abilitys) {
				if (StringUtils.isNotEmpty(tag)) {
					String imgCode = "\\[b".concat("" + tag).concat("\\]");
					Pattern pattern = Pattern.compile(imgCode);
					Matcher matcher = pattern.matcher(spannableString);
					while (matcher.find()) {
						String url = getBadgeUrl(tag);
						if (StringUtils.isNotEmpty(url)) {
							UrlImageSpan urlImageSpan = new UrlImageSpan(context,
									url, textView);
							BadgeInfo info = getBadgeInfoById(tag);
							int wp = vipDp;
							if (info != null) {
								int width = info.getWidth();
								int height = info.getHeight();
								if (width > 0 && height > 0) {
									// The width keeps the badge's aspect ratio using integer
									// arithmetic. For example, with vipDp 42, width 60 and height
									// 20, the icon is 42 * 60 / 20 = 126 pixels wide.
									wp = vipDp * width / height;
								}
							}
							urlImageSpan.setSize(wp, vipDp);
							spannableString.setSpan(urlImageSpan,
									matcher.start(), matcher.end(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
		}
		if (StringUtils.isNotEmpty(fansFlag)) {
			// The fans flag is used when it is numeric and not "-1"; otherwise the display flag
			// takes its place.
			String fansNum = userExt.getUser1FansFlag();
			if ("-1".equals(fansNum) || !StringUtils.isNumeric(fansNum)) {
				fansNum = userExt.getUser1DisplayFlag();
			}
			int resDrawble = 0;
			int color = context.getResources().getColor(R.color.rgbff0);
			// Values 0 to 5 pick ff0 to ff5, and any other number uses ff5. A number also switches
			// the text colour to white. A non-numeric value or "-1" leaves resDrawble at 0, so no
			// span is added.
			if (StringUtils.isNumeric(fansNum) && !"-1".equals(fansNum)) {
				if (Integer.parseInt(fansNum) == 0) {
					resDrawble = R.drawable.ff0;
				} else if (Integer.parseInt(fansNum) == 1) {
					resDrawble = R.drawable.ff1;
				} else if (Integer.parseInt(fansNum) == 2) {
					resDrawble = R.drawable.ff2;
				} else if (Integer.parseInt(fansNum) == 3) {
					resDrawble = R.drawable.ff3;
				} else if (Integer.parseInt(fansNum) == 4) {
					resDrawble = R.drawable.ff4;
				} else if (Integer.parseInt(fansNum) == 5) {
					resDrawble = R.drawable.ff5;
				} else {
					resDrawble = R.drawable.ff5;
				}
				color = context.getResources().getColor(R.color.white);
			}
			Drawable drawable = null;
			if (resDrawble > 0) {
				drawable = context.getResources().getDrawable(resDrawble);
			}
			if (drawable != null) {
				// The code searched for is [l<n>], where n is whichever flag was chosen above.
				String imgCode = "\\[l".concat(fansNum).concat("\\]");
				Pattern pattern = Pattern.compile(imgCode);
				Matcher matcher = pattern.matcher(spannableString);
				String ficon = "";
				String fansFlagText = userExt.getUser1FansFlag();
				String displayFlagText = userExt.getUser1DisplayName();
				// The text drawn on the icon is the room token when the fans flag is valid, and
				// otherwise the URL-decoded display name. If decoding fails, the text stays empty.
				if (!"-1".equals(fansFlagText)
						&& StringUtils.isNumeric(fansFlagText)) {
					ficon = chatInitInfo.getToken();
				} else if (StringUtils.isNotEmpty(displayFlagText)) {
					try {
						ficon = URLDecoder.decode(displayFlagText, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				while (matcher.find()) {
					drawable.setBounds(0, 0, ffWdp, ffHdp);
					FFImageSpan span1 = new FFImageSpan(context, ficon, color,
							drawable, ImageSpan.ALIGN_BOTTOM);
					spannableString.setSpan(span1, matcher.start(),
							matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		if (StringUtils.isNotEmpty(role)){
			// Avatar values "1", "2" and "4" select the manager, singer and control tags; any
			// other value adds no role icon.
			String roleState = userExt.getUser1Avatar();
			int resDrawble = 0;
			if ("1".equals(roleState)){
				resDrawble = R.drawable.ic_manager_tag;
			}else if ("2".equals(roleState)){
				resDrawble = R.drawable.ic_singer_tag;
			}else if ("4".equals(roleState)){
				resDrawble = R.drawable.ic_control_tag;
			}
			Drawable drawable = null;
			if (resDrawble > 0) {
				drawable = context.getResources().getDrawable(resDrawble);
			}
			if (drawable != null) {
				Pattern pattern = Pattern.compile("\\[role\\]");
				Matcher matcher = pattern.matcher(spannableString);
				while (matcher.find()) {
					drawable.setBounds(0, 0, vipDp, vipDp);
					VerticalImageSpan span = new VerticalImageSpan(
							drawable, ImageSpan.ALIGN_BOTTOM);
					spannableString.setSpan(span, matcher.start(),
							matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	/**
	 * Colours every "(num)" occurrence in the builder; for example, num "3" colours each "(3)".
	 * The method does nothing for an empty num or an empty builder.
	 */
	protected void matcherStartNum(String num,
								   SpannableStringBuilder spannableBuilder) {
		if (!StringUtils.isNotEmpty(num) || spannableBuilder == null
				|| spannableBuilder.length() <= 0) {
			return;
		}
		String imgCode = "\\(".concat(num).concat("\\)");
		Pattern pattern = Pattern.compile(imgCode);
		Matcher matcher = pattern.matcher(spannableBuilder);
		while (matcher.find()) {
			spannableBuilder.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ce7400")),
					matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		isGifPlay = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		isGifPlay = false;
		super.onDetachedFromWindow();
	}
}
