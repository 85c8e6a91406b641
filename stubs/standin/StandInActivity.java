// Stands in for the screens of outside services that the app starts by an action: the VK and Google
// sign-in screens and the Fyber (SponsorPay) offer wall. A login returns RESULT_OK with the token its
// intent carries; the offer wall shows that no offers are available and closes.
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dalratro.app.R;
import com.sponsorpay.publisher.SponsorPayPublisher;

public class StandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SponsorPayPublisher.ACTION_OFFER_WALL.equals(getIntent().getAction())) {
            Toast.makeText(this, R.string.stand_in_no_offers, Toast.LENGTH_LONG).show();
        } else {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
