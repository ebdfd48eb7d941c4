package big.brother.comics.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions through XXPermissions. A grant runs the listener; a permanent denial opens
 * the settings page, which returns to the activity with request code 1025; a plain denial toasts.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * The listener runs only when every permission asked for was granted.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Partial grants wait for onDenied; the listener needs every permission.
                if (all) listener.havePermission();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never means the system will not ask again, so the denied list opens their
                // settings page instead.
                if (never) {
                    Toast.makeText(activity, "权限被永久拒绝，请在设置中手动授予", Toast.LENGTH_SHORT).show();
                    XXPermissions.startPermissionActivity(activity, denied);
                } else {
                    Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
