/*
 * Robolectric tests that drive the app's screens end to end against PsyServer on the port in
 * server_url. The helpers open an activity with DataEntity, type and resultCount extras, tap views
 * and return the latest toast, and run the main looper until a condition holds. next reports each
 * started activity as its short class name and type extra. Background HTTP replies reach the
 * screens only while idle runs the looper, so every wait goes through it.
 */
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
import androidx.viewpager.widget.ViewPager
import com.rallalio.psychologicaltest.R.id.*
import com.rallalio.psychologicaltest.entity.DataEntity
import com.rallalio.psychologicaltest.ui.*
import com.rallalio.psychologicaltest.utils.SpDataUtils
import com.yc.basis.pay.Billing
import com.yc.basis.utils.SPUtils
import org.json.JSONObject
import org.junit.Assert.*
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
@Config(qualifiers = "h640dp")
class JobsTest {
    /**
     * Uri.port gives -1 when the URL names no port, so server_url must carry an explicit one for
     * the server to bind where the app connects.
     */
    val url = getApplication().getString(R.string.server_url)

    /**
     * Each test instance tries to start the server. Once one is bound, binding the same port again
     * throws, and that is ignored, so the first server serves every test.
     */
    init {
        try {
            server.PsyServer.start(Uri.parse(url).port)
        } catch (alreadyRunning: Exception) {
        }
    }

    /**
     * Advances the paused main looper 20 ms at a time, sleeping 20 ms between steps so HTTP
     * threads can finish. After 250 rounds (about 5 s of looper time plus 5 s of sleep) it fails.
     * With the default condition it returns after one step.
     */
    fun idle(done: () -> Boolean = { true }) {
        repeat(250) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail()
    }

    /**
     * For id 1994 the photo is url + "photo/1994.png", which PsyServer's /photo/ path serves from
     * its folder.
     */
    fun data(id: String, isOk: Boolean = false, name: String = "压力测试") =
        DataEntity(JSONObject().put("id", id).put("name", name).put("isOk", isOk).put("photo", "${url}photo/$id.png"))

    /**
     * Every activity gets the same three extras, whether it reads them or not. setup runs create,
     * start and resume, so views are filled on return.
     */
    fun <T : Activity> open(screen: Class<T>, id: String = "1994", type: Int = 0, score: Int = 3): T = Robolectric.buildActivity(screen,
        Intent().putExtra("DataEntity", data(id)).putExtra("type", type).putExtra("resultCount", score)).setup().get()

    fun test(id: String = "1994", type: Int = 0, score: Int = 3) = open(TestActivity::class.java, id, type, score)

    /**
     * The !! makes a missing view fail at the lookup rather than later.
     */
    fun <T : View> Activity.v(id: Int): T = findViewById(id)!!

    /**
     * The view the activity passed to setContentView. In BasisBaseActivity that is the vertical
     * layout with the title bar at index 0 and the content at index 1.
     */
    fun Activity.screen() = v<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    fun Activity.t(id: Int) = v<TextView>(id).text.toString()

    /**
     * Returns the latest toast of the whole test, which may be an older one if this click showed
     * none.
     */
    fun View.tap(): String? {
        performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    fun Activity.tap(id: Int) = v<View>(id).tap()

    /**
     * Takes the next started intent from this activity's shadow, so each call sees a later start.
     * A missing type reads as 0, giving for example ".ui.LoginActivity 0".
     */
    fun Activity.next() = shadowOf(this).nextStartedActivity.let { "${it.component!!.shortClassName} ${it.getIntExtra("type", 0)}" }

    /**
     * Presses the positive button of the most recently shown AlertDialog; CommonDialog subclasses
     * count.
     */
    fun ok() = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).tap()

    /**
     * Samples the centre pixel of a compound drawable; side 0 is left and 1 is top, in
     * getCompoundDrawables order.
     */
    fun icon(view: TextView, side: Int) = (view.compoundDrawables[side] as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    /**
     * The pager adapter resumes only the current fragment, so the resumed one with a view is the
     * page that was just selected.
     */
    fun MainActivity.page(tab: Int) = tap(tab).let { supportFragmentManager.fragments.first { it.isResumed && it.view != null }.view as ViewGroup }

    /**
     * Stores a result for 1995 and then opens its TestActivity with type 3.
     */
    fun stored() = SpDataUtils.saveResult("1995", data("", name = "外向型")).let { test("1995", 3) }

    @Test
    fun tabsSwitchPagesAndHighlight() {
        val app = open(MainActivity::class.java)
        val tabs = listOf(tv_main_two, tv_main_one).map { app.v<TextView>(it) }
        app.tap(tv_main_two)
        // Expects the pager index, then the text colour and top-icon centre pixel of tab two
        // (selected) followed by tab one.
        assertEquals(listOf(1, -43230, -43230, -3355444, -6710887), listOf(app.v<ViewPager>(vp_main).currentItem) +
            tabs.flatMap { listOf(it.currentTextColor, icon(it, 1)) })
    }

    // Also the app's start (README): it writes a screenshot of the main screen and prints where.
    @Test
    fun homeListsServerTestsAndOpensIntro() {
        val app = Robolectric.setupActivity(MainActivity::class.java)
        val list = app.page(tv_main_one)
        // Waits until three rows exist and the third row's photo is set, so the screenshot holds
        // every image.
        idle { list.childCount == 3 && list.getChildAt(2).findViewById<ImageView>(iv_item_photo)!!.drawable != null }
        val shot = app.window.decorView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).apply { it.draw(Canvas(this)) } }
        // The path is relative to the working directory; if target is missing, outputStream
        // throws.
        println("Screenshot: " + File("target/screen.png").absoluteFile.apply { shot.compress(Bitmap.CompressFormat.PNG, 100, outputStream()) })
        list.getChildAt(0).tap()
        // Rows on the home list always open with type 1 (OneFragment.type).
        assertEquals(".ui.TestActivity 1", app.next())
    }

    @Test
    fun introStartsTheQuestions() {
        // Stored as done; starting the questions must reset isOk to false, as the last assertion
        // checks.
        SpDataUtils.save(data("1994", true))
        val intro = test(type = 1)
        idle { intro.v<ImageView>(iv_test_bg).drawable != null }
        assertEquals("压力测试立即测试", intro.t(tv_test_bt) + intro.t(iv_test_cs))
        intro.tap(iv_test_cs)
        assertEquals(".ui.TestTopicActivity 0 false", intro.next() + " " + SpDataUtils.getAll()[0].isOk)
    }

    @Test
    fun answeringSumsTheChosenFractions() {
        val topic = open(TestTopicActivity::class.java)
        val answers = topic.v<ViewGroup>(rlv_test_topic)
        val question = { topic.t(tv_test_topic_tm) + topic.t(tv_test_topic_count) }
        idle { answers.childCount == 3 }
        assertEquals("1.睡得好吗？1/2", question())
        // Next with no answer chosen is refused, and so is saving before every question is
        // answered.
        assertEquals("请先选择答案", topic.tap(tv_test_topic_next))
        assertEquals("请先做完全部题目", topic.tap(tv_test_topic_save))
        answers.getChildAt(2).tap()
        idle { question() == "2.常觉得累吗？2/2" }
        assertEquals("已经完成答题，请提交查看结果。", topic.tap(tv_test_topic_up))
        // Going back shows question 1 with its earlier third answer still selected.
        idle { answers.getChildAt(2).findViewById<View>(iv_test_topic_item_select)!!.isSelected }
        answers.getChildAt(1).tap()
        idle { question().endsWith("2/2") }
        // Changing question 1's answer moves on to question 2, now unanswered again, so saving is
        // refused.
        assertEquals("请先做完全部题目", topic.tap(tv_test_topic_save))
        answers.getChildAt(2).tap()
        topic.tap(tv_test_topic_save)
        // The second answer of question 1 plus the third answer of question 2 must add up to 3,
        // sent as resultCount.
        assertEquals(3, shadowOf(topic).nextStartedActivity.getIntExtra("resultCount", 0))
    }

    @Test
    fun leavingTheQuestionsAsksFirst() {
        val topic = open(TestTopicActivity::class.java)
        topic.onBackPressed()
        assertEquals("测试还未完成，确定退出么?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        (topic.screen().getChildAt(0) as ViewGroup).getChildAt(0).tap()
        assertFalse(topic.isFinishing)
        ok()
        assertTrue(topic.isFinishing)
    }

    @Test
    fun resultNeedsLoginThenVipUnlessFree() {
        val paid = test("2001", 2)
        val free = test("1994", 2)
        // First pass, logged out: the start tap's dialog leads to login. Second pass, logged in
        // without VIP: the dialog leads to VipActivity.
        for (screen in listOf(".ui.LoginActivity 0", ".ui.VipActivity 0")) {
            paid.tap(iv_test_cs)
            ok()
            assertEquals(screen, paid.next())
            SPUtils.setLogin(true)
        }
        free.tap(iv_test_cs)
        idle { free.t(tv_test_resultTitle) == "压力偏大" }
        // Viewing 1994's result stores it under the test id and marks the saved test done.
        assertEquals("压力偏大 true", SpDataUtils.getResult("1994").name + " " + SpDataUtils.getAll()[0].isOk)
        SPUtils.setVip(true)
        paid.tap(iv_test_cs)
        idle { paid.t(tv_test_resultTitle) == "高情商" }
    }

    @Test
    fun scoreOutsideEveryRangeFailsCleanly() {
        SPUtils.setLogin(true)
        // Score 99 falls in no min..max range, so PsyServer answers code 1 with that message and
        // HttpData shows it as a toast.
        val test = test("1995", 2, 99)
        test.tap(iv_test_cs)
        idle { ShadowToast.getTextOfLatestToast() == "没有这个分数的结果" }
        assertEquals(View.GONE, test.v<View>(ll_test_result).visibility)
    }

    @Test
    fun storedResultShows() = stored().let { assertEquals("外向型${View.GONE}", it.t(tv_test_resultTitle) + it.v<View>(iv_test_cs).visibility) }

    @Test
    fun shareSendsAPngOfTheWholePage() {
        val result = stored()
        result.tap(iv_test_share)
        // The chooser wraps the ACTION_SEND intent, whose stream is a file Uri. The PNG's height
        // must equal the scroll content's height, that is the whole page rather than the visible
        // part.
        val file = shadowOf(getApplication()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(result.v<ScrollView>(sl_test).getChildAt(0).height, BitmapFactory.decodeStream(File(file.path!!).inputStream()).height)
    }

    @Test
    fun retakeOpensTheQuestions() = stored().let { it.tap(tv_test_zcyc); assertEquals(".ui.TestTopicActivity 0", it.next()) }

    @Test
    fun myTestsOpensDoneOnesAsResults() {
        val app = open(MainActivity::class.java)
        for (done in listOf(true, false)) {
            // Visiting the home tab pauses My tests, so selecting it again resumes it and it
            // reloads the newly saved copy.
            SpDataUtils.save(data("1994", done))
            app.page(tv_main_one)
            app.page(tv_main_two).getChildAt(0).tap()
            assertEquals(if (done) ".ui.TestActivity 3" else ".ui.TestActivity 1", app.next())
        }
    }

    @Test
    fun phoneLogin() {
        val login = open(LoginActivity::class.java)
        val phone = login.v<EditText>(et_login_phone)
        val terms = login.v<TextView>(tv_login_xy)
        // Ten digits are refused by both send and login; eleven digits are accepted.
        phone.setText("1380013800")
        assertEquals("请输入正确的手机号", login.tap(tv_login_send))
        assertEquals("请输入正确的手机号", login.tap(tv_login_dl))
        phone.setText("13800138000")
        assertEquals("发送成功", login.tap(tv_login_send))
        // After sending, the button counts down as digits followed by S.
        assertTrue(login.t(tv_login_send).matches(Regex("\\d+S")))
        assertEquals("请输入正确的验证码", login.tap(tv_login_dl))
        login.v<EditText>(et_login_yzm).setText("123456")
        assertEquals("请先阅读和同意协议", login.tap(tv_login_dl))
        // Tapping the agreement text toggles consent and sets a left icon whose centre pixel is
        // checked.
        terms.tap()
        assertEquals(-43230, icon(terms, 0))
        // Pairs the text's clickable spans in order with the pages expected from PsyServer's /xy
        // and /zc.
        for ((link, page) in (terms.text as Spanned).getSpans(0, 99, ClickableSpan::class.java).zip(listOf("用户协议", "隐私政策"))) {
            link.onClick(terms)
            assertTrue(URL(shadowOf(getApplication()).nextStartedActivity.dataString).readText().contains(page))
        }
        // With phone, code and consent set, HttpCommon logs in, and the screen finishes with the
        // login flag stored.
        assertEquals("登录成功", login.tap(tv_login_dl))
        assertTrue(login.isFinishing && SPUtils.isLogin())
    }

    @Test
    fun buyingVipAnswersUnpaidUnlessATestPays() {
        // Index 1 is the content view, the buy text; index 0 is the title bar.
        val buy = open(VipActivity::class.java).screen().getChildAt(1)
        assertEquals("未支付，仍不是VIP false", buy.tap() + " " + SPUtils.isVip())
        Billing.answerPaid(true)
        buy.tap()
        // Billing is a static object that can outlive a test, so it is set back to unpaid for
        // later tests.
        Billing.answerPaid(false)
        assertTrue(SPUtils.isVip())
    }

    @Test
    fun mineShowsLoginAndOpensLoginAndVip() {
        val app = open(MainActivity::class.java)
        val mine = app.page(tv_main_three)
        // A fresh app has no login flag, so the login row shows the prompt.
        assertEquals("未登录，点击登录", (mine.getChildAt(0) as TextView).text)
        mine.getChildAt(0).tap()
        assertEquals(".ui.LoginActivity 0", app.next())
        mine.getChildAt(1).tap()
        assertEquals(".ui.VipActivity 0", app.next())
    }
}
