/*
 * Registers one team through TestBackend.register and checks the Team tab against it: member
 * counts per level, paged lists, the empty state and the login path when logged out. Team
 * registers its members lazily, once per class load, so every test reuses the same accounts;
 * reading a property registers whatever it depends on first. Each test logs a member in, or stays
 * logged out, then opens the tab with openTeamTab. shown() looks up views only inside the level
 * page the team pager currently shows.
 */
package com.du.metastar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.AppUtils
import com.du.metastar.adapter.TeamAdapter
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.fragment.TeamFragment
import com.du.star.ui.activity.LoginActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The Team tab against the backend stand-in, on a team registered through the app's register API: a root invited by
 * Erin (MS1005), eleven level-1 members, one level-2 member (Erin's and Bob's teams grow by them).
 */
@RunWith(AppTestRunner::class)
class TeamScreensTest {

    class Member(val account: String, val name: String, val code: String)

    /**
     * level1 forces root to be registered first, and level2 forces level1.
     */
    private object Team {
        val root by lazy { register("MS1005") }
        /**
         * Eleven members invited with the root's code, in registration order; the screen lists
         * them newest first.
         */
        val level1 by lazy { List(11) { register(root.code) } }
        val level2 by lazy { register(level1.first().code) }

        private fun register(inviteCode: String): Member {
            TestBackend.use()
            // nanoTime gives each registration a new account address, so runs against the same
            // server don't reuse an earlier one.
            val account = "team${System.nanoTime()}@example.com"
            val bean = TestBackend.register(account, PASSWORD, inviteCode)
            // The !! fails registration if the server returned no user name or no invite code.
            return Member(account, bean.userName!!, bean.inviteCode!!)
        }
    }

    private fun logIn(member: Member) = TestBackend.logIn(member.account, PASSWORD)

    private fun openTeamTab(): MainActivity {
        AppUtils.navigateTo("/app/main")
        val main = Phone.nextActivity() as MainActivity
        Phone.settle()
        main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(1).performClick()
        Phone.settle()
        return main
    }

    /** The views of the level page the pager shows (FragmentStateAdapter tags its pages "f" + position). */
    private fun <T : View> MainActivity.shown(id: Int): T {
        val team = supportFragmentManager.fragments.first { it is TeamFragment }
        // Reads the current pager position, so the lookup follows whichever level tab is selected.
        val page = team.requireView().findViewById<ViewPager2>(R.id.vp_team).currentItem
        return team.childFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(id)
    }

    private fun MainActivity.text(id: Int) = shown<TextView>(id).text.toString()

    @Test
    fun theTeamTabListsEachLevelsMembersWithTheirCountPageByPage() {
        TestBackend.use()
        // Reading all three registers the whole team before anyone logs in.
        val (root, level1, level2) = Triple(Team.root, Team.level1, Team.level2)
        logIn(root)
        val main = openTeamTab()
        assertEquals("Level-1 teammates: 11", main.text(R.id.tv_team_num))
        val list = main.shown<RecyclerView>(R.id.rv_team)
        val rows = list.adapter as TeamAdapter
        // Eleven members with pages of ten: the first page is level1 without its oldest member,
        // newest first.
        assertEquals("newest first, one page of ten", level1.drop(1).reversed().map { it.name }, rows.data.map { it.userName })

        // Scrolling to the last row makes the list load the next page, which adds the oldest
        // member at the end.
        list.scrollToPosition(rows.itemCount - 1)
        Phone.settle()
        assertEquals("the next page is added at the end", level1.reversed().map { it.name }, rows.data.map { it.userName })

        // Selecting tab 1 shows the level-2 page, which should hold only the one member.
        main.findViewById<TabLayout>(R.id.tab_team).getTabAt(1)!!.select()
        Phone.passTime(1)
        Phone.settle()
        assertEquals("Level-2 teammates: 1", main.text(R.id.tv_team_num))
        assertEquals(listOf(level2.name), (main.shown<RecyclerView>(R.id.rv_team).adapter as TeamAdapter).data.map { it.userName })
    }

    @Test
    fun aLevelWithoutMembersSaysSoWithoutALoginButton() {
        TestBackend.use()
        // level2 has invited nobody, so its level-1 page is empty.
        logIn(Team.level2)
        val main = openTeamTab()
        assertEquals(main.getString(R.string.string_team_recruit_empty), main.text(R.id.tv_team_hint))
        assertTrue(main.shown<View>(R.id.layout_team_empty).isShown)
        assertEquals(View.GONE, main.shown<View>(R.id.tv_team_login).visibility)
    }

    @Test
    fun loggedOutTheTabAsksForALoginThenShowsTheTeam() {
        TestBackend.use()
        // Reading level1 registers the eleven members, so the count after login is 11; the test
        // itself stays logged out until the login screen.
        val root = Team.root.also { Team.level1 }
        val main = openTeamTab()
        assertEquals(main.getString(R.string.string_team_login_hint), main.text(R.id.tv_team_hint))
        main.findViewById<View>(R.id.tv_recruiting).performClick()
        val first = Phone.nextActivity()!!
        assertEquals("recruiting asks for a login first", 101, first.intent.getIntExtra("login_source", 0))
        // Backing out returns to the Team tab, still logged out.
        first.onBackPressed()

        Phone.passTime(1)
        main.shown<View>(R.id.tv_team_login).performClick()
        val login = Phone.nextActivity() as LoginActivity
        assertEquals(102, login.intent.getIntExtra("login_source", 0))
        login.findViewById<InputViewWithClose>(R.id.et_input_phone).setInputContent(root.account)
        login.findViewById<InputViewWithClose>(R.id.et_input_password).setInputContent(PASSWORD)
        login.findViewById<View>(R.id.tv_login).performClick()
        Phone.settle()
        assertEquals("Level-1 teammates: 11", main.text(R.id.tv_team_num))
        assertTrue(main.shown<View>(R.id.layout_team).isShown)
    }

    private companion object {
        /**
         * Every member the Team object registers shares this password, so logIn needs only the
         * account.
         */
        const val PASSWORD = "Team2024"
    }
}
