/*
 * Turns sign-in response models into local account entities and applies them after a sign-in.
 * handleSignInResult checks the response status, maps LoginResult through asEntity, which maps
 * cookies with Setcookie.asEntity and babies with Baby.asEntity and BabyX.asEntity. It then
 * requires an adult baby before saving the account and setting cookies. Entries that cannot be
 * mapped are dropped instead of failing the whole conversion.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.account.model.AccountInfo
import com.cyvonex.vipenglish.account.model.BabyInfo
import com.cyvonex.vipenglish.account.model.CookieInfo
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.data.model.succeeded
import com.cyvonex.vipenglish.model.Result
import unnamed.OneLoginHelper

/**
 * Null token gives null; the current baby is the first entry whose adultIdentify equals
 * IDENTIFY_ADULT.
 */
fun LoginResult.asEntity(): AccountInfo? {
    return this.token?.let {
        AccountInfo(
            parentId = this.studentList?.parent?.id!!,
            token = it,
            cookies = this.setcookie?.mapNotNull { it?.asEntity() } ?: emptyList(),
            babyList = this.studentList?.babys?.mapNotNull { it?.asEntity() } ?: emptyList(),
            currentBabyInfo = this.studentList?.babys?.find { it?.baby?.adultIdentify == BabyInfo.IDENTIFY_ADULT }
                ?.asEntity(),
        )
    }
}

/**
 * A null account, a null or empty baby list, or no IDENTIFY_ADULT entry all give false.
 */
fun containAdultUser(accountInfo: AccountInfo?): Boolean {
    return accountInfo?.babyList?.run {
        isNotEmpty() && any { it.adultIdentify == BabyInfo.IDENTIFY_ADULT }
    } == true
}

suspend fun CommonResponse<LoginResult>.handleSignInResult(
    localDataSource: AccountLocalDataSource,
    accountCookieRepository: AccountCookieRepository,
):
        Result<LoginResult> {
    return run {
        // A failed response is returned as is, before any mapping or saving.
        if (!succeeded) {
            return@run asResult()
        }
        val accountInfo = this.data?.asEntity()
        // A null accountInfo also lands here, so a missing token gives ACCOUNT_NO_CONTAIN_ADULT.
        if (!containAdultUser(accountInfo)) {
            Result.Error(code = BusinessErrorCode.ACCOUNT_NO_CONTAIN_ADULT, message = "该账号下没有成人学生信息")
        } else {
            if (accountInfo == null) {
                return@run asResult()
            }

            localDataSource.saveAccountInfo(accountInfo)

            // Account cookies are set first and the current baby's cookies after them.
            accountCookieRepository.setCookieList(accountInfo.cookies)

            accountInfo.currentBabyInfo?.cookies?.also {
                accountCookieRepository.setCookieList(it)
            }
            //一键登录新老用户埋点
            if ((data as LoginResult).loginTag == LoginTagConstant.USER_TAG_NEW) {
                OneLoginHelper.log("新用户登录")
            } else {
                OneLoginHelper.log("老用户登录")
            }
            // Success returns the response wrapped by asResult, not the mapped entity.
            return@run asResult()
        }
    }
}

fun Setcookie.asEntity(): CookieInfo? {
    // Both url and setCookie must be present, or the entry is dropped.
    return if (this.url == null || this.setCookie == null) {
        null
    } else CookieInfo(
        url = url,
        cookie = this.setCookie,
    )
}

fun Baby.asEntity(): BabyInfo? {
    // Null baby or id gives null; cookies are reset to a new list holding only valid entries, so
    // three cookies with one missing url give two.
    return baby?.asEntity()?.apply {
        this.cookies = ArrayList()
        setCookies?.forEach {
            it?.asEntity()?.also {
                (cookies as? MutableList<CookieInfo>)?.add(it)
            }
        }
    }
}

fun BabyX.asEntity(): BabyInfo? {
    return id?.let {
        BabyInfo(
            id = it,
            lifeCycle = this.lifeCycle,
            avatar = this.avatarUrl,
            englishName = this.englishName,
            courseTypeName = this.courseTypeName,
            courseTypeImg = this.courseTypeImg,
            chineseName = this.chineseName,
            gender = this.gender,
            adultIdentify = this.adultIdentify,
        )
    }
}
