// Stand-in for EpMedia's VideoHandle.OnEditorListener: callbacks of EpEditor.execCmd.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
