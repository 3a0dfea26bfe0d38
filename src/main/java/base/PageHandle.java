package base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.syneno.collagemaker.lovecard.application.MyApplication;

/**
 * Base of the start and home pages: sets getLayoutId() as content, then calls initData, bindViews
 * and bindListeners. Each page registers with MyApplication, so exitApp can finish it.
 */
public abstract class PageHandle extends FragmentActivity {

    protected abstract int getLayoutId();

    public abstract void initData();

    public abstract void bindViews();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            app.register(toString(), this);
        }
        setContentView(getLayoutId());
        initData();
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            app.unregister(toString());
        }
        super.onDestroy();
    }
}
