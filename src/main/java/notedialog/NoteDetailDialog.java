/*
 * Shows an edit/delete list for one diary. Edit starts the diary manage screen with the diary's
 * date and its weather as JSON. Delete opens a ConfirmDialog, and only its confirm button sends
 * the delete request. That request has no callback, so its outcome reaches screens only through
 * the EventBus.
 */
package notedialog;

import android.content.Context;

import com.caltetia.yaya.common.view.MessageDialog;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.Weather;

import dialog.ConfirmDialog;
import manager.MessageManager;
import router.ArgumentInjector;

import java.util.Arrays;
import java.util.List;

/**
 * The actions on the diary shown on the note detail screen: editing it (with its weather) and
 * deleting it after a confirmation. A delete is announced through the DeleteEvent the diary
 * request posts.
 */
public class NoteDetailDialog extends MessageDialog {

    public NoteDetailDialog(final Context context, final Diary diary, final Weather weather) {
        super(context, R.style.BaseDialog);
        final List<String> items = Arrays.asList(context.getString(R.string.edit), context.getString(R.string.delete));
        showList(context, "", items, new ItemClickListener() {
            @Override
            public void onClick(String item) {
                // Only the first item, edit, matches index 0. Any other item goes to the delete
                // confirmation.
                if (items.indexOf(item) == 0) {
                    // A null weather is sent as an empty string. Otherwise it is wrapped in a
                    // Weather.Response and turned into JSON.
                    ArgumentInjector.diaryManage().from(context)
                            .date(diary.getDiaryDate())
                            .weather(weather != null ? new Weather.Response(weather).toJsonString() : "")
                            .start();
                } else {
                    confirmDelete(context, diary);
                }
            }
        });
    }

    private static void confirmDelete(Context context, final Diary diary) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(context.getString(R.string.diary_delete_confirm));
        confirmDialog.hideContent();
        confirmDialog.setupButtons();
        confirmDialog.setCancelText(context.getString(R.string.cancel));
        confirmDialog.setConfirmText(context.getString(R.string.delete));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onDialogConfirm() {
                // The dialog closes before the request is sent, whatever the server answers.
                confirmDialog.dismiss();
                MessageManager.getInstance().getDiaryApi().deleteDiary(diary, null);
            }

            @Override
            public void onDialogCancel() {
                // Cancelling only closes the dialog, and no request is made.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
}
