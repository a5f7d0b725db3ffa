/*
 * Serves the framework's user plugin interface through the shared Qh360SDK singleton. Building the
 * plugin runs the SDK's init, which sets the activity the other calls depend on. Login, logout and
 * role calls are passed straight through.
 */
package cc.ak.sdk.qh360.plugin;

import android.app.Activity;

import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.plugin.IUserPlugin;
import cc.ak.sdk.qh360.Qh360SDK;

public class Qh360UserPlugin implements IUserPlugin {
	private Activity mActivity;
	
	public Qh360UserPlugin(Activity activity) {
		mActivity = activity;
        // The singleton's init runs here, so this plugin must be created before any login or
        // payment goes through Qh360SDK.
        Qh360SDK.getInstance().init();
	}

	@Override
	public void login() {
		Qh360SDK.getInstance().login();
	}

	@Override
	public void logout() {
		Qh360SDK.getInstance().logout();
	}

	@Override
	public void createRole(AkRoleParam roleCreateParam) {
		Qh360SDK.getInstance().createRole(roleCreateParam);
	}

	@Override
	public void enterGame(AkRoleParam enterGameParam) {
		Qh360SDK.getInstance().enterGame(enterGameParam);
	}

    @Override
    public void roleUpLevel(AkRoleParam upLevelParam) {

    }

}
