/*
 * Static helpers behind the music list screens: dialogs to create, rename or delete a list and to
 * delete songs from one, the add-to-list flow, song downloads, and the "我喜欢听" list used as a
 * favourites toggle. Each dialog is a BaseDialogFragment whose buttons get small listener classes
 * holding the EditText or songs they need; the name dialogs hide the keyboard and dismiss
 * themselves, since automatic dismiss is turned off. A download goes downloadMusic, then
 * downloadMusicIfAllowed, then the charge check, then downloadMusicInner, a quality choice and
 * startDownload. The static fields selectedRadio and musicList carry state between the add-to-list
 * selection listener and the list-creation callback.
 */
package cn.zenrevik.ui.bese;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.KeyBoardUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListHelp;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.vipnew.MusicChargeManager;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.ui.fragment.dialog.AddToDialog;
import cn.zenrevik.ui.fragment.dialog.BaseDialogFragment;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.List;

public class MusicListUtils {

    /**
     * The last radio button the add-to-list selection listener accepted; being static, it outlives
     * a single dialog, and its tag is compared so that re-checking the same entry does nothing.
     */
    static RadioButton selectedRadio;

    /**
     * Shared instances of the do-nothing dialog listeners defined in this package; each of their
     * onClick methods is empty.
     */
    static DialogInterface.OnClickListener dismissListener = new DismissClickListener();
    static DialogInterface.OnClickListener ignoreListener = new IgnoreClickListener();
    static DialogInterface.OnClickListener emptyListener = new EmptyClickListener();

    /**
     * Called with the name of the list that songs were just added to; AddToListCreatedListener
     * calls it only after a successful add.
     */
    public interface AddToListListener {
        void onAddToList(String listName);
    }

    /**
     * Receives a new list's name after insertList has run; when no such listener is given,
     * CreateListConfirmListener shows its own success toast instead.
     */
    public interface CreateListListener {
        void onCreateList(String listName);
    }

    /**
     * DeleteConfirmListener calls onOperationCompelete after the positive button deletes songs,
     * and onOperationCancel for any other button.
     */
    public interface OnOperationCompeleteListener {
        void onOperationCompelete();
        void onOperationCancel();
    }

    /**
     * Only the confirm button has a listener, DeleteListConfirmListener, which removes the list;
     * the cancel button is given null.
     */
    public static void showDeleteListDialog(FragmentActivity act, MusicList musicList) {
        DialogFragmentUtils.showBaseDialog(act, "列表删除提示", "您确定要删除" + musicList.getDisplayName() + "吗？",
                              act.getString(R.string.alert_ok), act.getString(R.string.alert_cancel), new DeleteListConfirmListener(musicList),
                              null);
    }

    /**
     * Offline, only a toast is shown and nothing else runs; online, the download proceeds with the
     * quality choice allowed.
     */
    public static void downloadMusic(Music music) {
        if (NetworkStateUtil.isAvaliable()) {
            downloadMusicIfAllowed(music, true);
        } else {
            ToastUtil.show("没有联网，暂时不能用哦");
        }
    }

    /**
     * Maps the addTask result to a toast: 0 means the task started, -2 means the file is already
     * downloaded, and every other value, for example -1, is reported as a task that already
     * exists.
     */
    private static void startDownload(Music music, DownloadProxy.Quality q) {
        int flag = ModMgr.getDownloadMgr().addTask(music, q, true);
        if (flag == 0) {
            ToastUtil.show("开始下载");
        } else if (flag == -2) {
            ToastUtil.show("歌曲文件已下载");
        } else {
            ToastUtil.show("下载任务已存在");
        }
    }

    public static void downloadMusicIfAllowed(Music music, boolean isDefinationAllowed) {
        // SD card and free space are checked before the charge check, so a failing device never
        // reaches it; a failure shows its own toast and returns.
        if (checkDownloadEnvironment()) {
            // the charge check downloads a song it lets through (downloadMusicInner)
            MusicChargeManager.getInstance().checkCharge(MainActivity.getInstance(), music, isDefinationAllowed, -1);
        }
    }

    /**
     * Download after the charge check has passed. downloadExtra 1 to 4 is a quality already
     * chosen (LOW, HIGH, PERFECT, LOSSLESS); any other value goes through the usual quality
     * choice. chargeData is the charge request that led here.
     */
    public static void downloadMusicInner(Context context, Music music, boolean isDefinationAllowed,
                                          MusicChargeData chargeData, int downloadExtra) {
        // A null song or a failing storage check ends the call silently here, apart from the toast
        // checkDownloadEnvironment shows; storage is checked again even though
        // downloadMusicIfAllowed checked it before the charge step.
        if (music == null || !checkDownloadEnvironment()) {
            return;
        }
        // Passing true here makes downloadWithQuality map the chosen number rather than fall back
        // to music.downQuality; for example, downloadExtra 3 becomes Q_PERFECT, while 0 or 5 takes
        // the default-quality path.
        if (downloadExtra >= 1 && downloadExtra <= 4) {
            downloadWithQuality(music, true, downloadExtra);
        } else {
            downloadWithDefaultQuality(music, isDefinationAllowed);
        }
    }

    /**
     * With the choice not allowed, the song's own downQuality is used and quality is ignored;
     * otherwise 1 to 4 map to LOW, HIGH, PERFECT and LOSSLESS, and any other value, including 0,
     * stays Q_AUTO.
     */
    private static void downloadWithQuality(Music music, boolean isDefinationAllowed, int quality) {
        if (!isDefinationAllowed) {
            startDownload(music, music.downQuality);
        } else {
            DownloadProxy.Quality q = DownloadProxy.Quality.Q_AUTO;
            switch (quality) {
                case 1:
                    q = DownloadProxy.Quality.Q_LOW;
                    break;
                case 2:
                    q = DownloadProxy.Quality.Q_HIGH;
                    break;
                case 3:
                    q = DownloadProxy.Quality.Q_PERFECT;
                    break;
                case 4:
                    q = DownloadProxy.Quality.Q_LOSSLESS;
                    break;
            }
            startDownload(music, q);
        }
    }
    
    private static void downloadWithDefaultQuality(Music music, boolean isDefinationAllowed) {

        // The saved download-quality setting is stored as a long and cast to int; when unset, the
        // default from SettingsDefualtValueUtls applies.
        int quality = (int) ConfMgr.getLongValue("", "new_music_quality_when_download", SettingsDefualtValueUtls.getDownloadQuality());
        // Setting 0 with the choice allowed means the user picks a quality: if the song has no
        // resource collection or at most one resource, quality data is fetched first through
        // MusicQualityUtils; otherwise the quality dialog opens at once.
        if (isDefinationAllowed && quality == 0) {
            if (music.getResourceCollection() == null || music.getResourceList().size() <= 1) {
                MusicQualityUtils fetcher = new MusicQualityUtils();
                fetcher.fetchMusicQuality(music);
            } else {
                DialogFragmentUtils.downloadMusic(music);
            }
        } else if (isDownloadAllowed()) {
            downloadWithQuality(music, isDefinationAllowed, quality);
        }
    }

    
    /**
     * Returns true unconditionally, so the else-if branch in downloadWithDefaultQuality always
     * downloads.
     */
    private static boolean isDownloadAllowed(){
        return true;
    }
    
    /* delete musiclist controlled by this listener.  */
    final static class DeleteListConfirmListener implements BaseDialogFragment.OnClickListener {
        final MusicList list;

        DeleteListConfirmListener(MusicList list) {
            this.list = list;
        }

        @Override
        public void onClick(BaseDialogFragment dlg, int id) {
            // Only the positive button removes the list, found by its name, and shows the success
            // toast; every other button id does nothing.
            if (id == DialogInterface.BUTTON_POSITIVE) {
                ModMgr.getListMgr().removeList(list.getName());
                ToastUtil.show("删除成功");
            }
        }
    }

    /**
     * SD card availability is checked before free space; each failed check shows its own toast and
     * returns false, so true means both passed.
     */
    public static boolean checkDownloadEnvironment() {
        if (!SDCardUtils.isAvaliable()) {
            ToastUtil.show("sd卡不可用");
            return false;
        }
        
        if(!KwFileUtils.isExternalSpaceAvailable()) {
            ToastUtil.show("剩余空间不足，请清理后再试");
            return false;
        }

        return true;
    }
    
    /**
     * Positive-button handler of the rename dialog; it keeps the dialog open until a valid name is
     * entered.
     */
    final static class RenameListConfirmListener implements BaseDialogFragment.OnClickListener {

        final EditText editText;

        final MusicList list;

        RenameListConfirmListener(EditText editText, MusicList list) {
            this.editText = editText;
            this.list = list;
        }

        @Override
        public void onClick(BaseDialogFragment dlg, int id) {
            String newName = editText.getText().toString();
            IListMgr.NameErrorType error = ModMgr.getListMgr().checkListName(newName);
            // On OK the list is renamed from its current name, the keyboard is hidden and the
            // dialog is dismissed here, because showRenameListDialog turned off dismiss-on-click;
            // on an error the dialog stays open with a toast.
            if (error == IListMgr.NameErrorType.OK) {
                ModMgr.getListMgr().renameList(list.getName(), newName);
                KeyBoardUtils.hideKeyboard(editText);
                dlg.dismissDialog();
                ToastUtil.show("重命名成功");
            } else {
                showNameError(error, newName);
            }
        }
        
        
    }
    
    /**
     * Turns a name check result into a toast; the list-name error toast for EXISTS_NAME includes
     * the typed name, and OK or any unlisted value shows nothing.
     */
    static void showNameError(IListMgr.NameErrorType error, String newName) {
        switch (error) {
            case EMPTY:
                ToastUtil.show("请输入列表名");
                break;
            case TOO_LONG:
                ToastUtil.show("列表名不能超过20个汉字");
                break;
            case ILLEGAL_CHAR:
                ToastUtil.show("列表名不能包含\\/:*?\"<>|字符");
                break;
            case EXISTS_NAME:
                ToastUtil.show("列表" + newName + "已存在");
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and dismisses the dialog itself, because the rename dialog does not
     * dismiss on a button click.
     */
    final static class RenameListCancelListener implements BaseDialogFragment.OnClickListener {

        final EditText editText;

        RenameListCancelListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(BaseDialogFragment dlg, int id) {
            KeyBoardUtils.hideKeyboard(editText);
            dlg.dismissDialog();
        }

    }
    
    /**
     * Back only hides the keyboard; this listener does not dismiss the dialog.
     */
    final static class RenameListBackListener implements BaseDialogFragment.onBackClickListener {

        final EditText editText;

        RenameListBackListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onBackClick(View v) {
            KeyBoardUtils.hideKeyboard(editText);
        }

    }
    
    /**
     * Positive-button handler of the create dialog; a valid name adds a user-created list.
     */
    static final class CreateListConfirmListener implements BaseDialogFragment.OnClickListener {

        final EditText editText;

        final CreateListListener createListener;

        CreateListConfirmListener(EditText editText, CreateListListener createListener) {
            this.editText = editText;
            this.createListener = createListener;
        }

        @Override
        public void onClick(BaseDialogFragment dlg, int id) {
            String newName = editText.getText().toString();
            IListMgr.NameErrorType error = ModMgr.getListMgr().checkListName(newName);
            if (error == IListMgr.NameErrorType.OK) {
                ModMgr.getListMgr().insertList(ListType.LIST_USER_CREATE, newName);
                KeyBoardUtils.hideKeyboard(editText);
                dlg.dismissDialog();
                // A given listener takes over the success feedback; AddToListCreatedListener uses
                // it to add the pending songs and show its own toast.
                if (this.createListener != null) {
                    this.createListener.onCreateList(newName);
                } else {
                    ToastUtil.show("列表" + newName + "创建成功");
                }
            } else {
                showNameError(error, newName);
            }
        }

    }

    /**
     * Hides the keyboard and dismisses explicitly, because the create dialog has dismiss-on-click
     * turned off.
     */
    final static class CreateListCancelListener implements BaseDialogFragment.OnClickListener {

        final EditText editText;

        CreateListCancelListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(BaseDialogFragment dlg, int id) {
            KeyBoardUtils.hideKeyboard(editText);
            dlg.dismissDialog();
        }

    }

    /**
     * Back only hides the keyboard and leaves the dialog itself alone.
     */
    final static class CreateListBackListener implements BaseDialogFragment.onBackClickListener {

        final EditText editText;

        CreateListBackListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onBackClick(View v) {
            KeyBoardUtils.hideKeyboard(editText);
        }

    }
    
    /**
     * Pre-fills the field with the current name, selected on focus, so typing replaces it; the
     * dialog neither dismisses on a button click nor cancels on an outside tap, so only the
     * listeners close it.
     */
    public static void showRenameListDialog(MusicList list) {
        LayoutInflater inflater = (LayoutInflater) 
                MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_list, null);
        EditText edt = (EditText) view.findViewById(R.id.edt_mine_list_add);
        edt.setText(list.getName());
        edt.setSelectAllOnFocus(true);

        BaseDialogFragment dlg = new BaseDialogFragment();
        dlg.setTitle("重命名列表");
        dlg.setCustomView(view);
        dlg.setDismissOnClick(false);
        dlg.setOutsideCancelable(false);
        
        dlg.setOnBackClickListener(new RenameListBackListener(edt));
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new RenameListConfirmListener(edt, list));
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new RenameListCancelListener(edt));
        dlg.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "TAG_RENAME_PLAYLIST");
    }
    
    /**
     * Both buttons share one DeleteConfirmListener, which tells them apart by the button id.
     */
    public static void showDeleteMusicDialog(MusicList list, List toDeletes, final OnOperationCompeleteListener listener)
    {
    	final MusicList musicList = list;
    	final List songs = toDeletes;
    	final String listName = musicList.getName();
    	
    	ListType listtype = musicList.getType();
    	boolean isCommonList = ListHelp.isLocalType(listtype);
    	LayoutInflater inflater = (LayoutInflater) 
                MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.dialog_delete_check, null);
        final CheckBox cbxDeleteMusicFile = (CheckBox) content.findViewById(R.id.cb_music_delete);
        // The delete-files checkbox is made visible and pre-checked only for local list types; for
        // other lists its visibility and checked state stay as the layout sets them.
        if (isCommonList) {
			cbxDeleteMusicFile.setVisibility(View.VISIBLE);
			cbxDeleteMusicFile.setChecked(true);
		}
    	
    	BaseDialogFragment dlg = new BaseDialogFragment();
    	dlg.setCustomView(content);
    	dlg.setTitle("声悦提示");
    	BaseDialogFragment.OnClickListener delListener = new DeleteConfirmListener(cbxDeleteMusicFile,listtype,musicList,songs,listName,listener);
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", delListener);
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", delListener);
		dlg.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "TAG_DELETE_MUSIC");
    }
    
    final static class DeleteConfirmListener implements BaseDialogFragment.OnClickListener {
		private final CheckBox checkBox;
		private final ListType listType;
		private final MusicList musicList;
		private final List songs;
		private final String listName;
		private final OnOperationCompeleteListener listener;

		DeleteConfirmListener(final CheckBox cbxDeleteMusicFile, ListType listtype, MusicList musicList,
				List songs, String listName, OnOperationCompeleteListener listener) {
			this.checkBox = cbxDeleteMusicFile;
			this.listType = listtype;
			this.musicList = musicList;
			this.songs = songs;
			this.listName = listName;
			this.listener = listener;
		}
		
		@Override
		public void onClick(BaseDialogFragment dlg, int which) {
			// The checkbox is read on every click, cancel included, but its value is only used on
			// the positive button.
			boolean isDeleteMusicFile = checkBox.isChecked();
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// 删除歌曲
				if (ListHelp.isLocalType(listType)) {
					ModMgr.getLocalMgr().deleteMusics(musicList, songs, isDeleteMusicFile);
				} else {
					ModMgr.getListMgr().removeMusics(listName, songs);
				}
				
				// When files are deleted, the same songs are also removed from play control.
				if (isDeleteMusicFile) {
					ModMgr.getPlayControl().removeMusics(songs);
				}
				
				ToastUtil.show("删除成功");
                if (listener != null) {
                    listener.onOperationCompelete();
                }
            } else {
            	// Any button other than positive counts as cancel.
            	if (listener != null) {
            		listener.onOperationCancel();
            	}
            }
		}
		
    }
    
    /**
     * The field starts with a unique name derived from "新建列表" and is selected on focus; like the
     * rename dialog, only the listeners close it.
     */
    public static void showCreateListDialog(CreateListListener createListener) {
        LayoutInflater inflater = (LayoutInflater) 
                MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_list, null);
        EditText edt = (EditText) view.findViewById(R.id.edt_mine_list_add);
        edt.setText(ModMgr.getListMgr().getUniqueListName("新建列表"));
        edt.setSelectAllOnFocus(true);

        BaseDialogFragment dlg = new BaseDialogFragment();
        dlg.setCustomView(view);
        dlg.setTitle("创建列表");
        dlg.setDismissOnClick(false);
        dlg.setOutsideCancelable(false);

        dlg.setOnBackClickListener(new CreateListBackListener(edt));
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new CreateListConfirmListener(edt, createListener));
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CreateListCancelListener(edt));
        dlg.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "TAG_CREATE_PALYLIST");
    }
    
    /**
     * The songs AddToListCreatedListener adds to a newly created list; this class never assigns
     * it.
     */
    static List musicList;
    /**
     * The listener and fragment fields must be set before a selection arrives; the fragment is
     * dismissed when the create-new entry is chosen.
     */
    private static class AddToListSelectChangedListener implements RadioGroup.OnCheckedChangeListener {
        public AddToListListener listener = null;

        public BaseDialogFragment fragment;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        	RadioButton radio = (RadioButton) group.findViewById(checkedId);
            // A check is ignored when the stored radio has the same tag; with no stored radio or
            // no tag it is accepted, and only a radio that is actually checked becomes
            // selectedRadio.
            if (selectedRadio == null || selectedRadio.getTag() == null || !selectedRadio.getTag().equals(radio.getTag()) ) {
            	if (radio.isChecked()) {
            		selectedRadio = radio;
            		// The "<create new pl>" tag closes the current dialog and opens the create
            		// dialog; a successful create then adds the songs through
            		// AddToListCreatedListener.
            		if (radio.getTag().equals("<create new pl>")) {//直接开启新建列表。
            			fragment.dismissDialog();
            			showCreateListDialog(new AddToListCreatedListener(AddToListSelectChangedListener.this));
            		}
            	}
            }
        }
    }
    
    /**
     * Runs after a list is created from the add-to-list flow, adding the songs held in the static
     * musicList.
     */
    private static class AddToListCreatedListener implements CreateListListener
    {
    	final AddToListSelectChangedListener owner;
    	AddToListCreatedListener(AddToListSelectChangedListener owner)
    	{
    		this.owner = owner;
    	}
    	@Override
		public void onCreateList(String listName) {
			//将歌曲加进去
    		int addret = ModMgr.getListMgr().addMusics(listName, musicList);
			// Only -2, list at its limit, counts as failure; any other return value shows success
			// and notifies the owner's listener if one is set.
			if (-2 != addret) {
				ToastUtil.show("歌曲成功添加到" + listName);
				if (owner.listener != null) {
	                owner.listener.onAddToList(listName);
	            }
			} else {
				ToastUtil.show("添加失败，列表已达到上限");
			}
		}	
    }
    
    /**
     * The songs go to the dialog through setPlaylists, together with both listeners.
     */
    public static void showAddToListDialog(List musics, AddToListListener act, OnOperationCompeleteListener listener) {
        AddToDialog dialog = new AddToDialog();
        dialog.setPlaylists(musics);
        dialog.setListeners(act, listener);
        dialog.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "AddToDialog");
    }
    
    /**
     * Adding reports -1 as failure, -2 as the list being full and any other value as success;
     * removing reports success or failure from removeMusic's boolean.
     */
    public static void toggleLoveMusic(Music music) {
    	if (!isLovedMusic(music)) {
			int ret = ModMgr.getListMgr().addMusic("我喜欢听", music);
			if (-1 == ret) {
				ToastUtil.show("喜欢失败");
			} else if(-2 == ret) {
				ToastUtil.show("喜欢失败，列表已达到上限");
			} else {
                ToastUtil.show("歌曲成功添加至我喜欢听列表");
            }
		} else if (ModMgr.getListMgr().removeMusic("我喜欢听", music)){
            ToastUtil.show("已取消喜欢");
        } else
            ToastUtil.show("取消喜欢失败");
	}

    /**
     * True only when the "我喜欢听" list exists and indexOfSong finds the song; a missing list gives
     * false.
     */
    public static boolean isLovedMusic(Music music)
    {
    	boolean loved = false;
    	//判断是否喜欢
  		MusicList like = ModMgr.getListMgr().getList("我喜欢听");
  		if (like != null) {
			int pos = like.indexOfSong(music);
			if (-1 != pos) {
				loved = true;
			}
		}
  		
  		return loved;
    }

    /**
     * True for a local file, or a song found in the finished-downloads list.
     */
    public static boolean isDownloadedOrLocal(Music music) {
        if (music == null) {
            return false;
        }
        if (music.isLocalFile()) {
            return true;
        }
        // The finished-downloads list is looked up by its type key; a missing list, like a song
        // not in it, gives false.
        MusicList downloaded = ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getKey());
        return downloaded != null && downloaded.indexOf(music) != -1;
    }
}
