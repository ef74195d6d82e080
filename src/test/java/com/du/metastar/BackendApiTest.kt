/*
 * Calls the property, quote and announcement APIs directly against the test backend and checks the
 * parsed results; await blocks until each call's response arrives.
 */
package com.du.metastar

import app.api.PlacardApi
import app.api.PropertyApi
import app.api.QuoteApi
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.TestBackend
import com.du.metastar.host.TestBackend.await
import com.du.metastar.host.TestBackend.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The other endpoint families through the app's own API classes, answered from the stand-in's data. */
@RunWith(AppTestRunner::class)
class BackendApiTest {

    @Test
    fun balancesAreTheLoggedInUsersOwn() {
        val backend = TestBackend.use()
        logIn("alice@example.com", "Alice2024")
        // Balances are fetched after logIn, so the value for asset type 2011 must equal what the
        // server holds for that account.
        val balances = await(PropertyApi().getPropertyList(arrayOf(2011))).data.accountVoList
        assertEquals(backend.balance("alice@example.com", 2011), balances.single { it.assetType == 2011 }.balance)
    }

    @Test
    fun quotesListEveryCoinAndAnnouncementsArePaged() {
        TestBackend.use()
        val coins = await(QuoteApi().getQuoteList(1)).data.list
        assertTrue(coins.size > 1)
        // The first announcement page must hold entries and be flagged as the first page.
        val firstPage = await(PlacardApi().getPlacardPage(1)).data
        assertTrue(firstPage.pageInfo.list.isNotEmpty())
        assertTrue(firstPage.pageInfo.isFirstPage)
    }
}
