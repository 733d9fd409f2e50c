/*
 * Builds the dialogs that a file-browser list uses to delete, create, rename and inspect entries,
 * and keeps the adapter's FilerBrowseModel list in step with the file system. Each public method
 * shows a dialog, and its confirm handler does the disk work, edits the adapter's ArrayList and
 * then calls notifyDataSetChanged. That ArrayList is the state that all four dialogs read or
 * change, addressed by group position for delete and rename. Deletion runs on a worker thread and
 * posts the list update back through a Handler, while folder creation and renaming run directly
 * inside the click handler.
 */
package com.gartatia.libraries.filemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.gartatia.libraries.utilities.EditTextFilterUtil;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;
import com.gartatia.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 功能描述: 文件浏览管理类
 */
public class FileBrowseHelper {

    /**
     * 删除提示
     *
     * @param mActivity 内容UI
     * @param adapter   文件浏览器适配器
     * @param listView  文件浏览列表列表框
     * @param position  当前文件下标
     */
    public static void delectDialog(final Activity mActivity,
                                    final FilerBrowseAdapter adapter,
                                    final PullToRefreshExpandableListView listView,
                                    final int position) {
        // Nothing is deleted until the positive button is pressed; the negative button only
        // dismisses.
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mActivity);
        builder.setMessage("您确定删除文件吗?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The group is collapsed while its model is still in the list, before
                        // deleteFile removes the model at this same index.
                        listView.getRefreshableView().collapseGroup(position);
                        deleteFile(mActivity, adapter, position);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialogWidget dialog = builder.create();
        // Outside taps are ignored, so only the two buttons can close the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除文件
     *
     * @param mActivity 主要调用activity(方便操作dialog)
     * @param adapter   文件浏览适配器
     * @param current   当前文件下标
     */
    private static void deleteFile(final Activity mActivity,
                                   final FilerBrowseAdapter adapter,
                                   final int current) {
        // The model is read before the thread starts, so current must still be a valid index into
        // the adapter list at this moment.
        final FilerBrowseModel model = adapter.getArrayList().get(current);
        // The Handler binds to the calling thread's looper, the UI thread here, so the posted
        // Runnable runs there and the adapter list is changed only on that thread.
        final Handler mHandler = new Handler();
        final Dialog xh_pDialog = ProgressDialogWidget.createLoadingDialog(mActivity, "正在删除，请稍后...");
        // The loading dialog cannot be cancelled and stays up until the posted Runnable dismisses
        // it after the list update.
        xh_pDialog.setCancelable(false);
        xh_pDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The recursive delete runs off the UI thread so large folders do not block the
                // screen; the posted update below starts only after it returns.
                FileOperationUtil.deleteFilerAndAllFile(model.file);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removal is by index, so every later entry shifts down by one position.
                        adapter.getArrayList().remove(current);
                        adapter.notifyDataSetChanged();
                        xh_pDialog.dismiss();
                    }
                });
            }
        }.start();
    }

    /**
     * 添加文件夹名
     *
     * @param mActivity 上下文
     * @param file      新文件夹所在的目录
     */
    public static void addFileNameDialog(final Activity mActivity,
                                         final FilerBrowseAdapter adapter,
                                         final PullToRefreshExpandableListView listView,
                                         final File file) {
        // Reuses the rename layout; the title and the default folder name are set here for
        // creation.
        View diaView = LayoutInflater.from(mActivity).inflate(R.layout.view_filer_browse_modiffile_name, null);
        Button closeButton = (Button) diaView.findViewById(R.id.filer_browse_modif_file_name_close);
        Button okButton = (Button) diaView.findViewById(R.id.filer_browse_modif_file_name_ok);
        TextView titleName = (TextView) diaView.findViewById(R.id.filer_browse_modif_file_name_title);
        final EditText nameEditText = (EditText) diaView.findViewById(R.id.filer_browse_modif_file_name_edit);
        titleName.setText("新建文件夹");
        nameEditText.setText("无标题文件夹");
        EditTextFilterUtil.setEditTextFilter(nameEditText);
        final Dialog dialog = new Dialog(mActivity, R.style.Dialog);
        dialog.setContentView(diaView);
        // An outside tap or the close button dismisses without creating anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newFileName = nameEditText.getText().toString();
                // The path is the directory's absolute path, "/" and the typed name, e.g.
                // directory /sdcard/gartatia with name docs gives /sdcard/gartatia/docs.
                File newFile = new File(file.getAbsolutePath() + "/" + newFileName);
                // Checks run in order: empty name, any existing entry of that name, then mkdir,
                // which returns false instead of throwing when the folder cannot be made; each
                // toast leaves the dialog open so the name can be corrected.
                if (newFileName.equals("")) {
                    Toast.makeText(mActivity, "文件名称不能为空", Toast.LENGTH_LONG).show();
                } else if (newFile.exists()) {
                    Toast.makeText(mActivity, "文件夹已存在", Toast.LENGTH_LONG).show();
                } else if (!newFile.mkdir()) {
                    Toast.makeText(mActivity, "新建文件夹失败，请重试！", Toast.LENGTH_LONG).show();
                } else {
                    FilerBrowseModel model = new FilerBrowseModel();
                    model.fileName = newFileName;
                    model.file = newFile;
                    // File.length on a directory is system-dependent, so this size does not
                    // describe the folder's contents.
                    model.fileSize = newFile.length();
                    // The stored time is taken from the current clock, not read from the new
                    // folder's lastModified.
                    model.fileTime = System.currentTimeMillis();
                    model.picture = FilerIconTypeHelper.FILER_ICON;
                    ArrayList<FilerBrowseModel> recordItem = adapter.getArrayList();
                    recordItem.add(model);
                    // The new entry is appended and the list is then re-sorted with
                    // comparatorTime, so it lands where that comparator places it rather than
                    // staying at the end.
                    Collections.sort(recordItem, FileOperationHelper.comparatorTime);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 修改文件名
     *
     * @param mActivity 上下文
     * @param adapter   文件浏览器适配器
     */
    public static void modifFileNameDialog(final Activity mActivity,
                                           final FilerBrowseAdapter adapter,
                                           final PullToRefreshExpandableListView listView,
                                           final int current) {
        View diaView = LayoutInflater.from(mActivity).inflate(R.layout.view_filer_browse_modiffile_name, null);
        Button closeButton = (Button) diaView.findViewById(R.id.filer_browse_modif_file_name_close);
        Button okButton = (Button) diaView.findViewById(R.id.filer_browse_modif_file_name_ok);
        final EditText nameEditText = (EditText) diaView.findViewById(R.id.filer_browse_modif_file_name_edit);
        EditTextFilterUtil.setEditTextFilter(nameEditText);
        // The same model object is edited in place by renameFile, so the adapter shows the new
        // name without fetching it again.
        final FilerBrowseModel model = adapter.getArrayList().get(current);
        nameEditText.setText(model.fileName);
        final Dialog dialog = new Dialog(mActivity, R.style.Dialog);
        dialog.setContentView(diaView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newFileName = nameEditText.getText().toString();
                // An unchanged name is rejected before the empty-name check.
                if (model.fileName.equals(newFileName)) {
                    Toast.makeText(mActivity, "输入的文件名称不能与原文件名称相同", Toast.LENGTH_LONG).show();
                } else if (newFileName.equals("")) {
                    Toast.makeText(mActivity, "文件名称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // renameFile shows its own toast on failure and leaves the model as it was;
                    // the group is collapsed, the list refreshed and the dialog closed either way.
                    renameFile(mActivity, model, newFileName);//重命名文件
                    listView.getRefreshableView().collapseGroup(current);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 根据文件名称设置文件类型图片
     *
     * @param file        文件对象
     * @param newFileName 文件名称
     */
    private static int setFileImage(File file, String newFileName) {
        // The type is the text after the last dot: "report.final.pdf" gives "pdf", "README" splits
        // into one part and gives "", and "notes." gives "" because split drops the trailing empty
        // part.
        String[] getStrValue = newFileName.split("\\.");
        String nowType = getStrValue.length <= 1 ? "" : getStrValue[getStrValue.length - 1];
        Integer fileIcon = FilerIconTypeHelper.getFileIcon(nowType);
        int imageResId;
        // The directory test comes first, so a folder named "photos.jpg" still gets the folder
        // icon; a type with no icon from getFileIcon (null) falls back to the default icon.
        if (file.isDirectory()) {
            imageResId = FilerIconTypeHelper.FILER_ICON;
        } else if (fileIcon != null) {
            imageResId = fileIcon;
        } else {
            imageResId = FilerIconTypeHelper.DEFAULT_FILE_ICON;
        }
        return imageResId;
    }

    /**
     * 重命名
     *
     * @param mActivity   上下文
     * @param model       文件浏览器字面对象
     * @param newFileName 新文件名称
     */
    private static void renameFile(Activity mActivity,
                                   FilerBrowseModel model,
                                   String newFileName) {
        final File oldFile = model.file;
        // The new file stays in the old file's parent directory, joined with "/".
        final File newFile = new File(oldFile.getParent() + "/" + newFileName);
        // renameTo reports failure by returning false, and the model is only updated on success,
        // so its name, icon and File keep matching what is on disk.
        boolean isSuccess = oldFile.renameTo(newFile);
        if (!isSuccess) {
            Toast.makeText(mActivity, "重命名失败，请重试！", Toast.LENGTH_LONG).show();
        } else {
            model.fileName = newFileName;
            // The icon is recomputed because the extension may change, e.g. a.txt renamed to
            // a.jpg.
            model.picture = FileBrowseHelper.setFileImage(newFile, newFileName);
            model.file = newFile;
        }
    }

    /**
     * showFileInfoDialog
     *
     * @param mActivity 上下文
     * @param model     模型
     */
    public static void showFileInfoDialog(final Activity mActivity, FilerBrowseModel model) {
        String fileName = model.fileName;
        fileName = "文件名称：" + fileName;
        // The byte count is turned into display text by FileOperationHelper.sizeByteToMB.
        String fileSize = FileOperationHelper.sizeByteToMB(model.fileSize);
        fileSize = "文件大小：" + fileSize;
        Calendar cal = Calendar.getInstance();//使用日历类
        cal.setTimeInMillis(model.fileTime);//设置起时间
        // The pattern gives a 24-hour time with seconds, read in the device's default time zone.
        String fileTime = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", cal);
        fileTime = "修改时间：" + fileTime;
        StringBuffer buffer = new StringBuffer();
        buffer.append(fileName + "\n");
        buffer.append(fileSize + "\n");
        buffer.append(fileTime);
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mActivity);
        builder.setMessage(buffer.toString());
        builder.setTitle("文件详情");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialogWidget dialog = builder.create();
        // Only the single confirm button closes the details dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
