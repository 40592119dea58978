package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.mod.userinfo.UserInfoHandle;
import cn.zenrevik.show.mod.userinfo.UserPhotoInfoHandle;
import cn.zenrevik.show.mod.userinfo.UserinfoThread;

public class XCUserInfoMgrImpl implements IXCUserInfoMgr{
	
	UserinfoThread userInfoThread = null;
	
	@Override
	public void init() {
	}
	
	
	/**
	 * Shows the offline toast itself, so callers only need to return.
	 */
	private boolean checkNetwork() {
		if (!NetworkStateUtil.isAvaliable()) {
			ToastUtil.show("没有联网，暂时不能使用哦");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void requestUserPageInfo(String photoInfoUrl) {
		// Returns silently when offline or when photoInfoUrl is empty.
		if (!checkNetwork() || !StringUtils.isNotEmpty(photoInfoUrl)){
			return;
		}
		// The uid is turned into a string by concatenation before it goes into the URL.
		String getCpMask = XcUrlManagerUtils.getUserInfoUrl(ModMgr.getUserInfoMgr().getUid()+"", photoInfoUrl);
		UserinfoThread userInfoThread= new UserinfoThread(new UserInfoHandle(), getCpMask);
		KwThreadPool.execute(userInfoThread);
	}

	@Override
	public void requestPhotoList(String filterCode) {
		// Unlike requestUserPageInfo, this sends without a network check. The handler is built with
		// null.
		String ClearUserInfoUrl = XcUrlManagerUtils.getPhotoInfoUrl(filterCode);
		UserinfoThread userInfoThread = new UserinfoThread(new UserPhotoInfoHandle(null), ClearUserInfoUrl);
		KwThreadPool.execute(userInfoThread);
	}

	/**
	 * Photos on the anchor page are never marked selected (MyPhotoBean has no setter for it), so
	 * there is nothing to do for one.
	 */
	@Override
	public void handleSelectedPhoto(String pid) {
	}

	@Override
	public void release() {
	}

}
