/*
 * Keeps downloaded gift resources on disk and tracks which version of each gift is ready.
 * initCarGifts scans the resource directory once in the background, deleting entries that don't
 * follow the gid_ver folder layout or lack a gid_0.png file, and keeps only the newest version per
 * gift. Until it has been called, isGiftReady and downloadGift start it and return early.
 * downloadGift fetches a zip for the server's version, unzips it into that version's folder and
 * records the version. The static list and map are shared by the scan and download threads.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.show.base.bean.GifInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 礼物管理类
 */
public class CarGiftData {

	static String TAG = "car-data"; 
	
	/** 正在下载的礼物列表 */
	static final ArrayList downloadingGifts = new ArrayList();
	
	/** 已下载的礼物列表，key:礼物id，value:版本 */
	static final HashMap downloadedVersions = new HashMap();
	
	/** 是否初始化了坐驾 */
	static boolean initialized = false;
	
	private static CarGiftData instance;
	
	static {
		instance = new CarGiftData();
	}
	
	public static CarGiftData getInstance() {
		return instance;
	}
	
	/**
	 * 判断坐驾资源是否已经准备好
	 * @param gid : 礼物id
	 * @param ver : 资源版本
	 */
	public static boolean isGiftReady(String gid, int ver) {
		// Before any scan has started this starts one and reports not ready; a version of 0 or
		// less, as getGiftLevel gives for unknown gifts, is never ready.
		if (!initialized) {
			initCarGifts();
			return false;
		}
		if (ver <= 0) {
			return false;
		}
		// Ready only when the recorded version equals the requested one, e.g. recorded 3 and asked
		// 4 gives false.
		Integer v = (Integer) downloadedVersions.get(gid);
		return v != null && v.intValue() == ver;
	}
	
	/**
	 * 判断是否是坐驾礼物
	 */
	public static boolean isCarGift(String giftId) {
		return "6701".equals(giftId) || "6702".equals(giftId);
	}
	
	/**
	 * 判断资源是否准备好
	 */
	public static boolean isGiftReadyById(String giftId) {
		return isGiftReady(giftId, getGiftLevel(giftId));
	}
	
	/**
	 * 获取资源版本
	 */
	public static int getGiftLevel(String giftId) {
		// Non-numeric ids and gifts the room manager doesn't know yield 0, which isGiftReady and
		// downloadGift treat as unavailable.
		int ver = 0;
		if (StringUtils.isNumeric(giftId)) {
			GifInfo gi = ModMgr.getRoomMgr().getGiftInfo(Integer.parseInt(giftId));
			if (gi != null) {
				ver = gi.getVer();
			}
		}
		return ver;
	}
	
	/**
	 * 获取坐驾资源目录
	 * @param gid : 坐驾礼物id
	 * @param ver : 坐驾资源版本
	 * @return 资源目录
	 */
	public static String getGiftDir(String gid, int ver) {
		String dir = DirUtils.getDirectory(30);
		// Folder name is the gift id and version joined by an underscore, e.g. gift 12 version 3
		// gives 12_3/ under the base directory; initCarGifts parses names back in this form.
		dir += gid + "_" + ver + "/";
		return dir;
	}
	
	/**
	 * 获取坐驾资源目录
	 * @return 资源目录
	 */
	public static String getGiftDirById(String giftId) {
		return getGiftDir(giftId, getGiftLevel(giftId));
	}
	
	/**
	 * 初始化坐驾，最多执行一次，处理下载文件版本信息
	 */
	public static void initCarGifts() {
		if (initialized) {
			return;
		}
		// Set before the background work starts so repeated calls don't queue another scan; an
		// exception in the scan resets it so a later call can scan again.
		initialized = true;
		KwThreadPool.runThread(new Runnable() {

			@Override
			public void run() {
				try {
					String dirPath = DirUtils.getDirectory(30);
					File dir = new File(dirPath);
					if (dir.exists()) {
						File[] files = dir.listFiles();
						if (files != null && files.length > 0) {
							for (File file : files) {
								// 不是文件夹，直接删除
								if (!file.isDirectory()) {
									KwFileUtils.deleteFile(file.getAbsolutePath());
									continue;
								}
								String fname = file.getName();
								// 文件夹名字不包含_，删除该目录
								if (!StringUtils.isNotEmpty(fname) || !fname.contains("_")) {
									KwFileUtils.deleteFile(file.getAbsolutePath());
									continue;
								}
								// Names that split into other than two parts are removed, e.g.
								// 12_3_old gives three parts.
								String[] vars = fname.split("_");
								// 文件夹名字不是按照_分隔，删除该目录
								if (vars.length != 2) {
									KwFileUtils.deleteFile(file.getAbsolutePath());
									continue;
								}
								String gid = vars[0];
								String vs = vars[1];
								// 文件夹gid或者版本不是数字，删除
								if (!StringUtils.isNumeric(gid) || !StringUtils.isNumeric(vs)) {
									KwFileUtils.deleteFile(file.getAbsolutePath());
									continue;
								}
								int ver = Integer.parseInt(vs);
								String carDir = getGiftDir(gid, ver);
								// 检查坐驾资源是否存在,不存在则删除坐驾对应的目录
								String testFile = String.format("%s" + gid + "_%d.png", carDir, 0);
								if (!KwFileUtils.isExist(testFile)) {
									carDir = getGiftDir(gid, ver);
									boolean deleted = KwFileUtils.deleteFile(carDir);
									LogMgr.info(TAG, "删除错误文件  " + carDir + " " + deleted);
									continue;
								}
								
								// 添加版本
								Integer v = (Integer) downloadedVersions.get(gid);
								// 尚无记录，加入版本
								if (v == null) {
									downloadedVersions.put(gid, ver);									
								} else {
									// version有效，删除旧版本文件
									if (v.intValue() < ver) {
										v = (Integer) downloadedVersions.put(gid, ver);										
										carDir = getGiftDir(gid, v.intValue());
									} else {
									    carDir = getGiftDir(gid, ver);
									}
								
									boolean deleted = KwFileUtils.deleteFile(carDir);
									LogMgr.info(TAG, "删除旧版本 " + carDir + " " + deleted);
								}
								
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					initialized = false;
				}
			}
		});
	}
	
	/**
	 * Extracts every file entry straight into the output folder, dropping any path in entry names,
	 * so nested files land side by side and same-named files overwrite one another; directory
	 * entries and files that can't be opened for writing are skipped.
	 */
	private static void unzipGift(String zipFileString, String outPathString) throws IOException {
        if (!outPathString.endsWith(File.separator)) {
            outPathString = outPathString + File.separator;
        }
        File targetFolder = new File(outPathString);
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }
        ZipInputStream input = null;
		try {
			input = new ZipInputStream(new FileInputStream(new File(zipFileString)));
		} catch (FileNotFoundException e) {
			throw new IOException("ZipUtils.unCompress file not found:" + zipFileString);
		}
		while (true) {
			ZipEntry fe = input.getNextEntry();
			if (fe == null)
				break;
			if (fe.isDirectory())
				continue;
			String fName = fe.getName();
			if (fName.contains("/")) {
				fName = fName.substring(fName.lastIndexOf("/") + 1);
			}
			File outFile = new File(outPathString + fName);
			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(outFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the current entry in 1024-byte chunks; on a read error or running out of
				// memory both streams are closed and an IOException goes to the caller.
				while ((len = input.read(buffer, 0, 1024)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (IOException e) {
				fos.close();
				input.close();
				throw e;
			} catch (OutOfMemoryError e) {
				fos.close();
				input.close();
				throw new IOException("ZipUtils.unCompress out fo Memory");
			} 

			fos.close();
		}
		input.close();
    }

	
	public void downloadGift(String giftId, boolean isCarGift) {
		if (!initialized) {
			initCarGifts();
			return;
		}
		if (!StringUtils.isNumeric(giftId)) {
			return;
		}
		// 已经在下载了
		if (downloadingGifts.contains(giftId)) {
			return;
		}
		// 获取服务器版本
		int ver = getGiftLevel(giftId);
		if (ver <= 0) {
			return;
		}
		downloadingGifts.add(giftId);
		// isCarGift only chooses which server path the zip comes from; both kinds are saved and
		// unpacked the same way.
		KwThreadPool.runThread(new GiftDownloadRunner(giftId, ver, isCarGift));
	}
	
	/** 下载线程 */
	static class GiftDownloadRunner implements Runnable {
		final String giftId;
		int version = 1;
		private String url;

		public GiftDownloadRunner(String gid, int ver, boolean isCarGift){
			giftId = gid;
			version = ver;
			if(isCarGift){
				// The version is appended as the query string of the download URL.
				url = "http://gift-images.example/live/gift/car/" + gid + ".zip?" + String.valueOf(ver);
			}else{
				url = "http://gift-images.example/live/gift/zip/" + gid + ".zip?" + String.valueOf(ver);
			}
		}
		
		/**
		 * 下载保存完成后，解压文件
		 * @param saveFile : 下载的文件
		 * @param ver : 版本
		 */
		final void saveGift(String saveFile, int ver) {
			// Unzips into the folder for this version; only a successful unzip records the
			// version, so isGiftReady turns true only after that.
			String carDir = getGiftDir(giftId, ver);
			try {
				unzipGift(saveFile, carDir);
				downloadingGifts.remove(giftId);
				// 添加下载记录
				downloadedVersions.put(giftId, ver);
			} catch (IOException e) {
				LogMgr.error(TAG, e);
				downloadingGifts.remove(giftId);
			}
		}
		
		@Override
		public void run() {
			KwDebug.classicAssert(!TextUtils.isEmpty(url));
			final String dir = DirUtils.getDirectory(9);
			// Each gift downloads to a file named car_ plus its id in a separate base directory
			// from the unpacked folders.
			final String saveFile = dir + "car_" + giftId;
			HttpSession session = new HttpSession();
			session.download(url, saveFile, new IHttpNotify() {
				@Override
				public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
					LogMgr.debug(TAG, "下载座驾资源失败：" + giftId);
					// 下载失败，移除下载任务
					downloadingGifts.remove(giftId);
				}

				@Override
				public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
					LogMgr.debug(TAG, "下载座驾资源成功：" + giftId);
					// Unzipping runs inside the finish callback, using the version fixed when the
					// runner was created.
					saveGift(saveFile, version);
				}

				@Override
				public void IHttpNotifyProgress(HttpSession session, int totalLen, int curPos, byte[] data, int pos) {
				}

				@Override
				public void IHttpNotifyStart(HttpSession session, int totalLen, HttpResult result) {
				}
			});
		}

	}
}
