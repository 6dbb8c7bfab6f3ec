// Stand-in for me.yokeyword.fragmentation.SupportActivity: the library is not served; only the members this project calls.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    // As in Fragmentation, the back key always goes to onBackPressedSupport().
    @Override
    public final void onBackPressed() {
        onBackPressedSupport();
    }

    // Pops the fragment back stack if it holds anything, else finishes the activity.
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
