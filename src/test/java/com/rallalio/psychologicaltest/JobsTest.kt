package com.rallalio.psychologicaltest

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.ui.*
import com.rallalio.psychologicaltest.ui.fragment.*
import com.rallalio.psychologicaltest.utils.SpDataUtils
import com.yc.basis.pay.Billing
import com.yc.basis.utils.SPUtils
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JobsTest {
    private val url = getApplication().getString(R.string.server_url)
    private val orange = 0xFFFF5722.toInt()

    @Before
    fun startServer() {
        try {
            server.PsyServer.start(Uri.parse(url).port)
        } catch (alreadyRunning: Exception) {
        }
    }

    private fun idle(done: () -> Boolean = { true }) {
        repeat(250) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail()
    }

    private fun data(id: String, name: String = "压力测试", isOk: Boolean = false) =
        DataEntity(JSONObject().put("id", id).put("name", name).put("isOk", isOk).put("photo", "${url}photo/$id.png"))

    private fun <T : Activity> open(screen: Class<T>, id: String = "1994", type: Int = 0, score: Int = 3): T = Robolectric.buildActivity(screen,
        Intent().putExtra("DataEntity", data(id)).putExtra("type", type).putExtra("resultCount", score)).setup().get()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)!!

    private fun <T : View> View.v(id: Int): T = findViewById(id)!!

    private fun Activity.t(id: Int) = v<TextView>(id).text.toString()

    private fun View.tap(): String? {
        performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun Activity.tap(id: Int) = v<View>(id).tap()

    private fun Activity.next() = shadowOf(this).nextStartedActivity.let { "${it.component!!.shortClassName} ${it.getIntExtra("type", 0)}" }

    private fun ok() = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).tap()

    private fun icon(view: TextView, side: Int) = (view.compoundDrawables[side] as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    private inline fun <reified F : Fragment> MainActivity.page() = supportFragmentManager.fragments.first { it is F }.view as ViewGroup

    private fun stored() = SpDataUtils.saveResult("1995", data("", "外向型")).let { open(TestActivity::class.java, "1995", 3) }

    @Test
    fun tabsSwitchPagesAndHighlight() {
        val app = main()
        val (home, tests) = listOf(R.id.tv_main_one, R.id.tv_main_two).map { app.v<TextView>(it) }
        tests.tap()
        assertEquals(listOf(1, orange, orange, 0xFFCCCCCC.toInt(), 0xFF999999.toInt()), listOf(app.v<ViewPager>(R.id.vp_main).currentItem,
            tests.currentTextColor, icon(tests, 1), home.currentTextColor, icon(home, 1)))
    }

    // Also the app's start (README): it prints where it wrote a screenshot of the main screen.
    @Test
    fun homeListsServerTestsAndOpensIntro() {
        val app = main()
        val list = app.page<OneFragment>()
        idle { list.childCount == 3 && list.getChildAt(2).v<ImageView>(R.id.iv_item_photo).drawable != null }
        val screen = app.window.decorView
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        File("target/screen.png").also { shot.compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }.let { println("Screenshot: $it") }
        assertEquals("压力测试", list.getChildAt(0).v<TextView>(R.id.tv_item_name).text)
        list.getChildAt(0).tap()
        assertEquals(".ui.TestActivity 1", app.next())
    }

    @Test
    fun introStartsTheQuestions() {
        SpDataUtils.save(data("1994", isOk = true))
        val intro = open(TestActivity::class.java, type = 1)
        idle { intro.v<ImageView>(R.id.iv_test_bg).drawable != null }
        assertEquals("压力测试 立即测试", intro.t(R.id.tv_test_bt) + " " + intro.t(R.id.iv_test_cs))
        intro.tap(R.id.iv_test_cs)
        assertEquals(".ui.TestTopicActivity 0 false", intro.next() + " " + SpDataUtils.getAll()[0].isOk)
    }

    @Test
    fun answeringSumsTheChosenFractions() {
        val topic = open(TestTopicActivity::class.java)
        val answers = topic.v<ViewGroup>(R.id.rlv_test_topic)
        idle { answers.childCount == 3 }
        assertEquals("1.睡得好吗？ 1/2", topic.t(R.id.tv_test_topic_tm) + " " + topic.t(R.id.tv_test_topic_count))
        assertEquals("请先选择答案", topic.tap(R.id.tv_test_topic_next))
        assertEquals("请先做完全部题目", topic.tap(R.id.tv_test_topic_save))
        answers.getChildAt(2).tap()
        idle { topic.t(R.id.tv_test_topic_count) == "2/2" }
        assertEquals("已经完成答题，请提交查看结果。", topic.tap(R.id.tv_test_topic_up))
        idle { answers.getChildAt(2).v<View>(R.id.iv_test_topic_item_select).isSelected }
        answers.getChildAt(1).tap()
        idle { topic.t(R.id.tv_test_topic_count) == "2/2" }
        answers.getChildAt(2).tap()
        topic.tap(R.id.tv_test_topic_save)
        assertEquals(3, shadowOf(topic).nextStartedActivity.getIntExtra("resultCount", 0))
    }

    @Test
    fun leavingTheQuestionsAsksFirst() {
        val topic = open(TestTopicActivity::class.java)
        topic.onBackPressed()
        assertEquals("测试还未完成，确定退出么?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ((topic.v<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).tap()
        assertFalse(topic.isFinishing)
        ok()
        assertTrue(topic.isFinishing)
    }

    @Test
    fun resultNeedsLoginThenVipUnlessFree() {
        val paid = open(TestActivity::class.java, "2001", 2)
        assertEquals("查看结果", paid.t(R.id.iv_test_cs))
        paid.tap(R.id.iv_test_cs)
        ok()
        assertEquals(".ui.LoginActivity 0", paid.next())
        SPUtils.setLogin(true)
        paid.tap(R.id.iv_test_cs)
        ok()
        assertEquals(".ui.VipActivity 0", paid.next())
        val free = open(TestActivity::class.java, "1994", 2)
        free.tap(R.id.iv_test_cs)
        idle { free.t(R.id.tv_test_resultTitle) == "压力偏大" }
        assertEquals("压力偏大 true", SpDataUtils.getResult("1994").name + " " + SpDataUtils.getAll()[0].isOk)
        SPUtils.setVip(true)
        paid.tap(R.id.iv_test_cs)
        idle { paid.t(R.id.tv_test_resultTitle) == "情商待提高" }
    }

    @Test
    fun scoreOutsideEveryRangeFailsCleanly() {
        SPUtils.setLogin(true)
        val test = open(TestActivity::class.java, "1995", 2, 99)
        test.tap(R.id.iv_test_cs)
        idle { ShadowToast.getTextOfLatestToast() == "没有这个分数的结果" }
        assertEquals(View.GONE, test.v<View>(R.id.ll_test_result).visibility)
    }

    @Test
    fun storedResultShows() {
        val result = stored()
        assertEquals("外向型 8", result.t(R.id.tv_test_resultTitle) + " " + result.v<View>(R.id.iv_test_cs).visibility)
    }

    @Test
    fun shareSendsAPngOfTheWholePage() {
        val result = stored()
        result.tap(R.id.iv_test_share)
        val share = shadowOf(getApplication()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val png = BitmapFactory.decodeStream(File(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).inputStream())
        assertEquals(result.v<ScrollView>(R.id.sl_test).getChildAt(0).height, png.height)
    }

    @Test
    fun retakeOpensTheQuestions() {
        val result = stored()
        result.tap(R.id.tv_test_zcyc)
        assertEquals(".ui.TestTopicActivity 0", result.next())
    }

    @Test
    fun myTestsOpensDoneOnesAsResults() {
        SpDataUtils.save(data("1994", isOk = true))
        SpDataUtils.save(data("1995", "内外向测试"))
        val app = main()
        app.tap(R.id.tv_main_two)
        for (row in app.page<TwoFragment>().let { listOf(it.getChildAt(0), it.getChildAt(1)) }) {
            row.tap()
            assertEquals(if (row.v<TextView>(R.id.tv_item_name).text == "压力测试") ".ui.TestActivity 3" else ".ui.TestActivity 1", app.next())
        }
    }

    @Test
    fun phoneLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.v<EditText>(R.id.et_login_phone)
        phone.setText("1380013800")
        assertEquals("请输入正确的手机号", login.tap(R.id.tv_login_send))
        phone.setText("13800138000")
        assertEquals("发送成功", login.tap(R.id.tv_login_send))
        assertTrue(login.t(R.id.tv_login_send).matches(Regex("\\d+S")))
        assertEquals("请输入正确的验证码", login.tap(R.id.tv_login_dl))
        login.v<EditText>(R.id.et_login_yzm).setText("123456")
        assertEquals("请先阅读和同意协议", login.tap(R.id.tv_login_dl))
        val terms = login.v<TextView>(R.id.tv_login_xy)
        terms.tap()
        assertEquals(orange, icon(terms, 0))
        for ((link, page) in (terms.text as Spanned).getSpans(0, terms.length(), ClickableSpan::class.java).zip(listOf("用户协议", "隐私政策"))) {
            link.onClick(terms)
            assertTrue(URL(shadowOf(getApplication()).nextStartedActivity.dataString).readText().contains(page))
        }
        assertEquals("登录成功", login.tap(R.id.tv_login_dl))
        assertTrue(login.isFinishing && SPUtils.isLogin())
    }

    @Test
    fun buyingVipAnswersUnpaidUnlessATestPays() {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val buy = (vip.v<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)
        assertEquals("未支付，仍不是VIP false", buy.tap() + " " + SPUtils.isVip())
        Billing.answerPaid(true)
        buy.tap()
        Billing.answerPaid(false)
        assertTrue(SPUtils.isVip())
    }

    @Test
    fun mineShowsLoginAndOpensLoginAndVip() {
        val app = main()
        app.tap(R.id.tv_main_three)
        val (login, vip) = app.page<ThreeFragment>().let { listOf(it.getChildAt(0), it.getChildAt(1)) }
        assertEquals("未登录，点击登录", (login as TextView).text)
        login.tap()
        assertEquals(".ui.LoginActivity 0", app.next())
        vip.tap()
        assertEquals(".ui.VipActivity 0", app.next())
    }
}
