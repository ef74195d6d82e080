/*
 * Test screen whose only behavior is a login button that, when clicked, passes a route path string
 * to AppUtils.navigateTo.
 */
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.du.star.R

class TestMainActivity : AppCompatActivity() {

    /**
     * Resolved on first access without locking; onCreate first reads it after setContentView.
     */
    private val btn_login: Button by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.btn_login) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_test_login)

        btn_login.setOnClickListener {
            AppUtils.navigateTo("/login/LogInActivity")
        }

    }

}
