/*
 * Base screen that shows its binding's root, then runs initView and initEvent. It stays registered
 * with EventBus from creation until destruction and rebuilds itself on each RefreshEvent.
 */
package screen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.RefreshEvent;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract ViewBinding getBinding();

    public abstract void initView();

    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        initView();
        initEvent();
        // Registered last, so no refresh is delivered before initView and initEvent have run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Shows the AppState of this moment.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        recreate();
    }
}
