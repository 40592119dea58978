/*
 * A dialog that lets the user pick a high or low quality MV to download. onCreate sets the title
 * and layout. onViewCreated binds the two radio buttons, shows the loading view, registers the
 * download and cancel buttons, and then calls fetchFileSizes. fetchFileSizes requests the file
 * sizes asynchronously; on success it builds each button's label from the size and the current
 * download state, disables buttons as needed, and replaces the loading view with the quality
 * layout. On failure it shows a toast and dismisses the dialog. setMusic must be called before the
 * view is created, because fetchFileSizes does nothing while music is null.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;

public class MVQualityDialogFragment extends BaseDialogFragment implements BaseDialogFragment.OnClickListener {
    RadioButton highQualityButton;
    RadioButton lowQualityButton;
    Music music;
    String lowQualitySize = null;
    String highQualitySize = null;
    String[] fileSizes;
    View loadingView;
    View qualityLayout;

    // Entries have the form "<quality>:<size>"; returns the size part for the given quality.
    private String getSizeLabel(String quality) {
        // The ":" appended to the quality keeps "MP4" from matching an "MP4L" entry. For example,
        // with {"MP4L:12mb","MP4:40mb"}, "MP4" matches only the second entry and yields " [40mb]
        // ". When there are not exactly two entries or nothing matches, the result is the empty
        // string.
        if (!TextUtils.isEmpty(quality) && fileSizes != null && fileSizes.length == 2) {
            for (int i = 0; i < fileSizes.length; i++) {
                if (fileSizes[i].startsWith(quality + ":")) {
                    return " [" + fileSizes[i].substring(fileSizes[i].indexOf(":") + 1) + "] ";
                }
            }
        }
        return "";
    }

    private void fetchFileSizes() {
        if (music != null) {
            String url = UrlManagerUtils.getMvFileSizeUrl(music.rid);
            LogMgr.log("MVSize", "url:" + url);
            new HttpSession().asyncGet(url, new IHttpNotify() {
                @Override
                public void IHttpNotifyStart(HttpSession httpSession, int i, HttpResult httpResult) {

                }

                @Override
                public void IHttpNotifyProgress(HttpSession httpSession, int i, int i1, byte[] bytes, int i2) {

                }

                @Override
                public void IHttpNotifyFinish(HttpSession httpSession, HttpResult httpResult) {
                    LogMgr.log("MVSize", "IHttpNotifyFinish:" + httpResult.isOk());
                    if (httpResult.isOk()) {
                        String str = httpResult.dataToString();
                        fileSizes = str.split(",");
                        // The response is expected to be two comma-separated entries. With any
                        // other count both sizes stay null, so both labels end up as empty
                        // strings.
                        if (fileSizes.length == 2) {
                            lowQualitySize = getSizeLabel("MP4L");
                            highQualitySize = getSizeLabel("MP4");
                        }
                        String lowQualityText = "";
                        if (lowQualitySize != null)
                            lowQualityText = "流畅画质" + lowQualitySize;
                        String highQualityText = "";
                        if (highQualitySize != null) {
                            highQualityText = "高清画质" + highQualitySize;
                            // getSizeLabel pads the label with spaces, so it is trimmed before
                            // comparing. For " [0.0kb] " the high-quality label is replaced by the
                            // low-quality label.
                            if ("[0.0kb]".equals(highQualitySize.trim())) {
                                highQualityText = lowQualityText;
                            }
                        }

                        // When the high-quality file is already downloaded or downloading, both
                        // buttons are disabled. The low-quality state checked below disables only
                        // the low-quality button.
                        if (ModMgr.getMVDownloadMgr().isDownloaded(music, "MP4")) {
                            highQualityText += "已下载";
                            highQualityButton.setEnabled(false);
                            lowQualityButton.setEnabled(false);
                        } else if (ModMgr.getMVDownloadMgr().isDownloading(music, "MP4")) {
                            highQualityText += "正在下载";
                            highQualityButton.setEnabled(false);
                            lowQualityButton.setEnabled(false);
                        }
                        if (ModMgr.getMVDownloadMgr().isDownloaded(music, "MP4L")) {
                            lowQualityText += "已下载";
                            lowQualityButton.setEnabled(false);
                        } else if (ModMgr.getMVDownloadMgr().isDownloading(music, "MP4L")) {
                            lowQualityText += "正在下载";
                            lowQualityButton.setEnabled(false);
                        }
                        if (highQualityButton != null)
                            highQualityButton.setText(highQualityText);
                        // Visibility depends only on the Music flags, regardless of the size
                        // response. It is applied after the labels are set.
                        if (!music.hasHighQualityMv())
                            highQualityButton.setVisibility(View.GONE);
                        if (!music.hasLowQualityMv())
                            lowQualityButton.setVisibility(View.GONE);
                        if (lowQualityButton != null)
                            lowQualityButton.setText(lowQualityText);
                        loadingView.setVisibility(View.GONE);
                        qualityLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void IHttpNotifyFailed(HttpSession httpSession, HttpResult httpResult) {
                    LogMgr.log("MVSize", "IHttpNotifyFailed:" + httpResult.errorDescription);
                    ToastUtil.show("MV画质获取失败，请重新获取");
                    dismiss();
                }
            });
        }
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    @Override
    public void onClick(BaseDialogFragment fragment, int which) {
        // The negative button takes no action here. A button counts as chosen only if it is both
        // checked and enabled, so disabled (downloaded or in-progress) qualities are never
        // restarted.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (highQualityButton.isEnabled() && highQualityButton.isChecked()) {
                ModMgr.getMVDownloadMgr().startDownload(music, "MP4", 1, null);
                ToastUtil.show("正在下载《" + music.name + "》(高清)");
            } else if (lowQualityButton.isEnabled() && lowQualityButton.isChecked()) {
                ModMgr.getMVDownloadMgr().startDownload(music, "MP4L", 1, null);
                ToastUtil.show("正在下载《" + music.name + "》(流畅)");
            } else {
                if (ModMgr.getMVDownloadMgr().isDownloading(music, "MP4L")) {
                    ToastUtil.show("正在下载《" + music.name + "》(流畅)");
                } else if (ModMgr.getMVDownloadMgr().isDownloading(music, "MP4")) {
                    ToastUtil.show("正在下载《" + music.name + "》(高清)");
                } else if (ModMgr.getMVDownloadMgr().isDownloaded(music, "MP4L")) {
                    ToastUtil.show("《" + music.name + "》(流畅)已下载");
                } else if (ModMgr.getMVDownloadMgr().isDownloaded(music, "MP4")) {
                    ToastUtil.show("《" + music.name + "》(高清)已下载");
                }
            }
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("画质选择");
        setCustomLayout(R.layout.dialog_mv_quality);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        highQualityButton = (RadioButton) view.findViewById(R.id.height_quality);
        lowQualityButton = (RadioButton) view.findViewById(R.id.low_quality);
        loadingView = view.findViewById(R.id.mv_quality_loading);
        // The quality choices stay hidden behind the loading view until the size request finishes
        // successfully.
        loadingView.setVisibility(View.VISIBLE);
        qualityLayout = view.findViewById(R.id.mv_quality);
        qualityLayout.setVisibility(View.GONE);
        setButton(DialogInterface.BUTTON_POSITIVE, "下载", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
        // The fetch runs last, after the views and buttons it updates have been bound.
        fetchFileSizes();
    }
}
