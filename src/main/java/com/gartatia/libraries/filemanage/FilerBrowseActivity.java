/*
 * Lists the entries of one directory in a pull-to-refresh expandable list and lets the user move
 * down into folders and back up toward a start root. A tap on a plain file either returns it to
 * the caller or opens it. presentFile holds the directory on screen and presentValue the optional
 * suffix filter. Every navigation step changes presentFile and then calls onRefresh, which builds
 * rows through handleFileContent, invalidFile and addShowData and hands them to
 * FilerBrowseAdapter. Each row's single child carries rename, info and delete actions, reported
 * back through the adapter's listener.
 */
package com.gartatia.libraries.filemanage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.gartatia.libraries.utilities.FileOpenTypeUtil;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;
import com.gartatia.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 文件浏览管理器
 */
@SuppressLint("DefaultLocale")
public class FilerBrowseActivity extends AbstractNavigationActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener, FilerBrowseAdapter.OnOpenExpandableLinister,
        ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * 跳转显示的文件类型，字符串数组，如.txt
     */
    public static final String FILE_INPUT = "fileInPutValue";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PATH = "filePath";
    /**
     * 跳转界面类型，选中的还是打开文件
     */
    public static final String SELECT_TYPE = "fileSelectType";
    /**
     * 默认从SDCARD开始获取文件列表，如果需要从其它路径开始，这进行跳转路径标示
     */
    public static final String JUMP_ASSIGN_PATH = "jumpAssignPath";
    /**
     * 跳转界面类型 - 选择文件
     */
    public static final int TYPE_SELECT = 0;
    /**
     * 跳转界面类型 - 直接打开文件
     */
    public static final int TYPE_OPEN = 1;

    private PullToRefreshExpandableListView fileBrowseListView;
    private TextView fileBrowseFilerPath;
    private ImageButton fileBrowseFilerNewFiler;
    private ImageButton fileBrowseFilerBack;

    /**
     * Directory currently listed. Every refresh reads it, so it must be set before onRefresh runs;
     * backUpView and onGroupClick change it.
     */
    private File presentFile;
    /**
     * Suffix filter from FILE_INPUT, compared against lowercased file names. When null, suffix
     * filtering is off.
     */
    private String[] presentValue;
    private FilerBrowseAdapter adapter;
    /**
     * TYPE_SELECT or TYPE_OPEN. It only matters when a plain file is tapped; any other value makes
     * such taps do nothing.
     */
    private int selectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filer_browse);
        setTitle("文件管理");

        fileBrowseListView = (PullToRefreshExpandableListView) findViewById(R.id.filer_browse_list);
        fileBrowseFilerPath = (TextView) findViewById(R.id.filer_browse_filer_path);
        fileBrowseFilerBack = (ImageButton) findViewById(R.id.filer_browse_filer_back);
        fileBrowseFilerNewFiler = (ImageButton) findViewById(R.id.filer_browse_filer_addfiler);

        fileBrowseFilerBack.setOnClickListener(this);
        fileBrowseFilerNewFiler.setOnClickListener(this);
        // Only the pull-down gesture triggers onRefresh, which reloads presentFile.
        fileBrowseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        fileBrowseListView.setOnRefreshListener(this);
        fileBrowseListView.getRefreshableView().setOnGroupExpandListener(this);
        fileBrowseListView.getRefreshableView().setOnGroupClickListener(this);
        // The adapter starts with an empty list. Rows arrive only through onRefresh.
        adapter = new FilerBrowseAdapter(this, null);
        adapter.setOnOpenExpandableLinister(this);
        fileBrowseListView.getRefreshableView().setAdapter(adapter);

        // Runs last because the first refresh writes to fileBrowseFilerPath and the adapter, which
        // must already exist.
        getListFiles();
    }

    /**
     * Reads the launch extras. A missing SELECT_TYPE defaults to TYPE_OPEN, and a missing
     * JUMP_ASSIGN_PATH starts at the external storage root.
     */
    private void getListFiles() {
        String[] intentValue = getIntent().getStringArrayExtra(FILE_INPUT);
        presentValue = intentValue;
        selectType = getIntent().getIntExtra(SELECT_TYPE, TYPE_OPEN);
        String assignPath = getIntent().getStringExtra(JUMP_ASSIGN_PATH);
        if (assignPath != null) {
            File path = new File(assignPath);
            // A path that is not a directory is reduced to its parent folder by enterAssignFiler.
            enterAssignFiler(path);
        } else {
            File pathFile = Environment.getExternalStorageDirectory();
            presentFile = pathFile;
            onRefresh(null);
        }
    }

    /**
     * Rebuilds the parent path of a non-directory by splitting on the separator and joining every
     * segment but the last. For example "/sdcard/docs/a.txt" splits into "", "sdcard", "docs",
     * "a.txt", giving "/sdcard/docs/".
     */
    private void enterAssignFiler(File file) {
        if (!file.isDirectory()) {
            String path = file.getPath();
            String[] pathStr = path.split(File.separator);
            String newPath = "";
            for (int i = 0; i < pathStr.length - 1; i++) {
                String pathValue = pathStr[i];
                newPath = newPath + pathValue + File.separator;
            }
            file = new File(newPath);
        }
        if (file != null) {
            presentFile = file;
            onRefresh(null);
        }
    }

    /**
     * Builds the rows for one directory and also writes its path into the header label as a side
     * effect. A null directory is replaced by new File(""). If listFiles yields null, the result
     * is an empty list, never null.
     */
    private ArrayList<FilerBrowseModel> handleFileContent(File files, String[] intentValue) {
        File nweFiles;
        if (files == null) {
            nweFiles = new File("");
        } else {
            nweFiles = files;
        }
        File[] fileArray = nweFiles.listFiles();
        ArrayList<FilerBrowseModel> recordItem = new ArrayList<FilerBrowseModel>();
        fileBrowseFilerPath.setText(nweFiles.getPath());
        if (fileArray != null) {
            for (File file : fileArray) {
                // invalidFile codes: 1 is a directory with the folder icon, 2 is a file matching
                // the filter, 3 is any file when no filter is set, and 0 is dropped.
                if (invalidFile(file, intentValue) == 1) {
                    FilerBrowseModel model = new FilerBrowseModel();
                    model.file = file;
                    model.picture = FilerIconTypeHelper.FILER_ICON;
                    model.fileName = file.getName();
                    model.fileSize = file.length();
                    model.fileTime = file.lastModified();
                    recordItem.add(model);
                } else if (invalidFile(file, intentValue) == 2) {
                    addShowData(recordItem, file);
                } else if (invalidFile(file, intentValue) == 3) {
                    addShowData(recordItem, file);
                }
            }
        }
        // Rows are always reordered by FileOperationHelper.comparatorTime before the adapter sees
        // them.
        Collections.sort(recordItem, FileOperationHelper.comparatorTime);
        return recordItem;
    }

    private void addShowData(ArrayList<FilerBrowseModel> recordItem, File file) {
        // Takes the text after the last dot, lowercased, as the type. "Report.TAR.GZ" gives "gz",
        // while "README" has one segment and gives "".
        String[] getStrValue = file.getName().toLowerCase().split("\\.");
        String nowType;
        if (getStrValue.length <= 1) {
            nowType = "";
        } else {
            nowType = getStrValue[getStrValue.length - 1];
        }
        // Types unknown to FilerIconTypeHelper fall back to DEFAULT_FILE_ICON.
        Integer object = FilerIconTypeHelper.getFileIcon(nowType);
        int imageResId;
        if (object != null) {
            imageResId = object;
        } else {
            imageResId = FilerIconTypeHelper.DEFAULT_FILE_ICON;
        }
        FilerBrowseModel model = new FilerBrowseModel();
        model.file = file;
        model.picture = imageResId;
        model.fileName = file.getName();
        model.fileSize = file.length();
        model.fileTime = file.lastModified();
        recordItem.add(model);
    }

    @SuppressLint("DefaultLocale")
    private int invalidFile(File file, String[] intentValue) {
        int i = 0;
        boolean isInvalid = FileOperationUtil.accept(file);
        if (!isInvalid) {
            if (file.isDirectory()) {
                i = 1;
            } else {
                if (intentValue != null) {
                    String filename = file.getName().toLowerCase();
                    for (String typeValue : intentValue) {
                        if (filename.endsWith(typeValue)) {
                            return 2;
                        }
                    }
                    return i;
                } else {
                    i = 3;
                }
            }
        }
        return i;
    }

    /**
     * Steps one level up. It finishes instead when at the external storage root, at the app's
     * files directory, or when no parent exists.
     */
    private void backUpView() {
        if (presentFile == null) {
            finish();
        } else {
            if (presentFile.isDirectory()) {
                if (presentFile.equals(Environment.getExternalStorageDirectory())) {
                    finish();
                    return;
                }
                if (presentFile.getPath().equals(getApplicationContext().getFilesDir().getAbsolutePath())) {
                    finish();
                    return;
                }
                // Passing -1 collapses every group, because no index equals -1.
                onGroupExpand(-1);
                presentFile = presentFile.getParentFile();
                onRefresh(null);
                fileBrowseListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.release_right_in));
            }
            if (presentFile == null) {
                finish();
            } else if ((presentFile.isFile() && presentFile.getParentFile().isDirectory())) {
                presentFile = presentFile.getParentFile();
                onRefresh(null);
                fileBrowseListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.release_right_in));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backUpView();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filer_browse_filer_back) {
            backUpView();
        } else if (v.getId() == R.id.filer_browse_filer_addfiler) {
            FileBrowseHelper.addFileNameDialog(this, adapter, fileBrowseListView, presentFile);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps the list an accordion: every group except groupPosition is collapsed.
        for (int i = 0; i < fileBrowseListView.getRefreshableView().getAdapter().getCount(); i++) {
            if (i != groupPosition) {
                if (fileBrowseListView.getRefreshableView().isGroupExpanded(i)) {
                    fileBrowseListView.getRefreshableView().collapseGroup(i);
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        onGroupExpand(-1);
        fileBrowseListView.getRefreshableView().collapseGroup(groupPosition);
        File file = adapter.getArrayList().get(groupPosition).file;
        if (file.isDirectory()) {
            presentFile = file;
            onRefresh(null);
            fileBrowseListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        } else {
            // In select mode the file is handed back through setBackTransmitData and the screen
            // closes. In open mode the screen stays and the file is opened externally.
            if (selectType == TYPE_SELECT) {
                setBackTransmitData(file);
                finish();
            } else if (selectType == TYPE_OPEN) {
                setToTransmitData(null);
                FileOpenTypeUtil.openFile(this, file);
            }
        }
        return true;
    }

    @Override
    public void onOPenExpandable(int groupPosition) {
        // Toggles the child action row of the group whose more button was pressed.
        if (fileBrowseListView.getRefreshableView().isGroupExpanded(groupPosition)) {
            fileBrowseListView.getRefreshableView().collapseGroup(groupPosition);
        } else {
            fileBrowseListView.getRefreshableView().expandGroup(groupPosition);
        }
    }

    @Override
    public void onClick(int groupPosition, int childPosition, int type) {
        // Type codes come from the adapter: 0 renames, 1 shows details, 2 deletes the file at
        // groupPosition.
        FilerBrowseModel model = adapter.getArrayList().get(groupPosition);
        switch (type) {
            case 0:
                FileBrowseHelper.modifFileNameDialog(this, adapter, fileBrowseListView, groupPosition);
                break;
            case 1:
                FileBrowseHelper.showFileInfoDialog(this, model);
                break;
            case 2:
                FileBrowseHelper.delectDialog(this, adapter, fileBrowseListView, groupPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Serves both the pull gesture and direct calls with null; the view argument is not read.
        // The spinner is stopped first, then presentFile is re-listed.
        fileBrowseListView.onRefreshComplete();
        ArrayList<FilerBrowseModel> recordItem = handleFileContent(presentFile, presentValue);
        // An empty folder still clears the adapter, then shows the emplay_filer message in place
        // of rows.
        if (recordItem != null && recordItem.size() <= 0) {
            adapter.clearAddDataArrayList(recordItem);
            fileBrowseListView.showErrorView(getString(R.string.emplay_filer));
        } else {
            adapter.clearAddDataArrayList(recordItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the close time under FileUpdataTime/updataTime. The adapter compares modification
        // times against it to show the marker on entries changed since then.
        long nowTiem = System.currentTimeMillis();
        SharedPreferences timeInfo = getSharedPreferences("FileUpdataTime", MODE_PRIVATE);
        timeInfo.edit().putLong("updataTime", nowTiem).commit();
    }
}
