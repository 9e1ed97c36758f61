// Stand-in for ShareSDK's Platform: a share/sign-in platform that keeps its sign-in state and SSO setting.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    public boolean authValid, sso = true;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /** true turns single sign-on through the platform's app off. */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }
}
