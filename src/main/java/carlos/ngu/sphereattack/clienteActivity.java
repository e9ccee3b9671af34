/*
 * This activity shows the player_list layout without a title bar; requestWindowFeature has to come
 * before setContentView, or Android throws.
 */
package carlos.ngu.sphereattack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class clienteActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Setup the window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_list);
    }
}
