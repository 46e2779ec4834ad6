/*
 * Input-panel action that sends a file. onClick opens FileBrowserActivity for a result, and
 * onActivityResult turns the returned path into a file message named after the file.
 */
package app.session.action;

import android.content.Intent;

import com.norvarex.app1.R;
import com.norvarex.app1.file.browser.FileBrowserActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 发送文件
 */
public class FileAction extends BaseAction {

    public FileAction() {
        super(R.drawable.message_plus_file_selector, R.string.input_panel_file);
    }

    /**
     * 打开 文件浏览器
     */
    private void openFileBrowser() {
        //选中的文件路径在 onActivityResult 中传回
        FileBrowserActivity.startForResult(getActivity(), makeRequestCode(3));
        
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the 3 that openFileBrowser passes to makeRequestCode.
        if (requestCode == 3) {
            String filePath = data.getStringExtra("EXTRA_DATA_PATH");
            // The path comes from the EXTRA_DATA_PATH extra, and the file's own name is used as
            // the message's display name.
            File file = new File(filePath);
            IMMessage message = MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName());
            sendMessage(message);
        }
    }

    @Override
    public void onClick() {
        //打开文件浏览器
        openFileBrowser();
    }
}
