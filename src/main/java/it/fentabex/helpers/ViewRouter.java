/*
 * Maps each ViewID screen identifier to what shows it, picking a per-country variant from the
 * country that Globals reports. getActivityView returns activity classes for the signup flow and
 * the intro. getMainTabBar returns the tab host activity class. getFragmentView builds a new
 * BaseFragment and tags it with the identifier's name for view tracking. Most cases call a private
 * helper that switches on the same seven country constants (IT, SE, ES, FR, DE, GB, MX). A country
 * outside those gives null, except in getMainTabBar. Nothing is cached, so every call reads the
 * country afresh.
 */
package it.fentabex.helpers;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.features.Intro.Intro_Activity;
import it.fentabex.features.account.AccountMenuFragment_DE;
import it.fentabex.features.account.AccountMenuFragment_ES;
import it.fentabex.features.account.AccountMenuFragment_FR;
import it.fentabex.features.account.AccountMenuFragment_GB;
import it.fentabex.features.account.AccountMenuFragment_IT;
import it.fentabex.features.account.AccountMenuFragment_MX;
import it.fentabex.features.account.AccountMenuFragment_SE;
import it.fentabex.features.account.Account_ContactUsFragment_DE;
import it.fentabex.features.account.Account_ContactUsFragment_ES;
import it.fentabex.features.account.Account_ContactUsFragment_FR;
import it.fentabex.features.account.Account_ContactUsFragment_GB;
import it.fentabex.features.account.Account_ContactUsFragment_IT;
import it.fentabex.features.account.Account_ContactUsFragment_MX;
import it.fentabex.features.account.Account_ContactUsFragment_SE;
import it.fentabex.features.account.Account_MyBabyFragment_DE;
import it.fentabex.features.account.Account_MyBabyFragment_ES;
import it.fentabex.features.account.Account_MyBabyFragment_FR;
import it.fentabex.features.account.Account_MyBabyFragment_GB;
import it.fentabex.features.account.Account_MyBabyFragment_IT;
import it.fentabex.features.account.Account_MyBabyFragment_MX;
import it.fentabex.features.account.Account_MyBabyFragment_SE;
import it.fentabex.features.account.Account_NotificationSettingsFragment_DE;
import it.fentabex.features.account.Account_NotificationSettingsFragment_ES;
import it.fentabex.features.account.Account_NotificationSettingsFragment_FR;
import it.fentabex.features.account.Account_NotificationSettingsFragment_GB;
import it.fentabex.features.account.Account_NotificationSettingsFragment_IT;
import it.fentabex.features.account.Account_NotificationSettingsFragment_MX;
import it.fentabex.features.account.Account_NotificationSettingsFragment_SE;
import it.fentabex.features.account.Account_PoliciesFragment_DE;
import it.fentabex.features.account.Account_PoliciesFragment_ES;
import it.fentabex.features.account.Account_PoliciesFragment_FR;
import it.fentabex.features.account.Account_PoliciesFragment_GB;
import it.fentabex.features.account.Account_PoliciesFragment_IT;
import it.fentabex.features.account.Account_PoliciesFragment_MX;
import it.fentabex.features.account.Account_PoliciesFragment_SE;
import it.fentabex.features.account.Account_SettingsFragment_DE;
import it.fentabex.features.account.Account_SettingsFragment_ES;
import it.fentabex.features.account.Account_SettingsFragment_FR;
import it.fentabex.features.account.Account_SettingsFragment_GB;
import it.fentabex.features.account.Account_SettingsFragment_IT;
import it.fentabex.features.account.Account_SettingsFragment_MX;
import it.fentabex.features.account.Account_SettingsFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_AboutCesareanIInfoFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_ConfirmBirthDateFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_SetBirthDateFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_SetCesareanSectionDateFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_SetLastPeriodDateFragment_SE;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_DE;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_ES;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_FR;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_GB;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_IT;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_MX;
import it.fentabex.features.account.mypregnancy.Account_UpdateBirthDateFragment_SE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_DE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_ES;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_FR;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_GB;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_IT;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_MX;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyConfirmBirthDateFragment_SE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_DE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_ES;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_FR;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_GB;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_IT;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_MX;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancyFragment_SE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_DE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_ES;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_FR;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_GB;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_IT;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_MX;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetBirthDateFragment_SE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_DE;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_ES;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_FR;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_GB;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_IT;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_MX;
import it.fentabex.features.account.newpregnancy.Account_NewPregnancySetLastPeriodDateFragment_SE;
import it.fentabex.features.comments.CommentsFragment_DE;
import it.fentabex.features.comments.CommentsFragment_ES;
import it.fentabex.features.comments.CommentsFragment_FR;
import it.fentabex.features.comments.CommentsFragment_GB;
import it.fentabex.features.comments.CommentsFragment_IT;
import it.fentabex.features.comments.CommentsFragment_MX;
import it.fentabex.features.comments.CommentsFragment_SE;
import it.fentabex.features.displayad.DisplayAd_ArticleFragmentBase;
import it.fentabex.features.features_menu.FeaturesMenuBaseFragment;
import it.fentabex.features.home.HomeFragmentBase;
import it.fentabex.features.home.widgets.belly.BellyFullPhoto;
import it.fentabex.features.home.widgets.checklist.ChecklistCategory;
import it.fentabex.features.home.widgets.checklist.ChecklistWidget;
import it.fentabex.features.home.widgets.contraction.ContractionWidget;
import it.fentabex.features.home.widgets.diary_widget.DiaryPostReview;
import it.fentabex.features.home.widgets.diary_widget.Diary_overview;
import it.fentabex.features.home.widgets.forum.ForumCategory;
import it.fentabex.features.home.widgets.forum.ForumEditPost;
import it.fentabex.features.home.widgets.forum.ForumFullPost;
import it.fentabex.features.home.widgets.forum.ForumPostNew;
import it.fentabex.features.home.widgets.forum.ForumRules;
import it.fentabex.features.home.widgets.training.TrainingOverviewBase;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_DE;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_ES;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_FR;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_GB;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_IT;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_MX;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_SE;
import it.fentabex.features.knowledge.Knowledge_ArticleFragmentBase;
import it.fentabex.features.knowledge.Knowledge_ArticleListFragmentBase;
import it.fentabex.features.myday.MyDayFragment_DE;
import it.fentabex.features.myday.MyDayFragment_ES;
import it.fentabex.features.myday.MyDayFragment_FR;
import it.fentabex.features.myday.MyDayFragment_GB;
import it.fentabex.features.myday.MyDayFragment_IT;
import it.fentabex.features.myday.MyDayFragment_MX;
import it.fentabex.features.myday.MyDayFragment_SE;
import it.fentabex.features.myday.MyDayInactiveFragment_DE;
import it.fentabex.features.myday.MyDayInactiveFragment_ES;
import it.fentabex.features.myday.MyDayInactiveFragment_FR;
import it.fentabex.features.myday.MyDayInactiveFragment_GB;
import it.fentabex.features.myday.MyDayInactiveFragment_IT;
import it.fentabex.features.myday.MyDayInactiveFragment_MX;
import it.fentabex.features.myday.MyDayInactiveFragment_SE;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_DE;
import it.fentabex.features.navigation.MainTabHostActivity_ES;
import it.fentabex.features.navigation.MainTabHostActivity_FR;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.navigation.MainTabHostActivity_IT;
import it.fentabex.features.navigation.MainTabHostActivity_MX;
import it.fentabex.features.navigation.MainTabHostActivity_SE;
import it.fentabex.features.overview.OverviewFragment_DE;
import it.fentabex.features.overview.OverviewFragment_ES;
import it.fentabex.features.overview.OverviewFragment_FR;
import it.fentabex.features.overview.OverviewFragment_GB;
import it.fentabex.features.overview.OverviewFragment_IT;
import it.fentabex.features.overview.OverviewFragment_MX;
import it.fentabex.features.overview.OverviewFragment_SE;
import it.fentabex.features.overview.belly.BellyOverviewBaseScroll;
import it.fentabex.features.overview.calendar.CalendarOverviewBaseScroll;
import it.fentabex.features.overview.forum.ForumExtendedRules;
import it.fentabex.features.overview.forum.ForumOverviewBase;
import it.fentabex.features.overview.growth.GrowthOverviewBase;
import it.fentabex.features.overview.mood.MoodOverviewFragment_DE;
import it.fentabex.features.overview.mood.MoodOverviewFragment_ES;
import it.fentabex.features.overview.mood.MoodOverviewFragment_FR;
import it.fentabex.features.overview.mood.MoodOverviewFragment_GB;
import it.fentabex.features.overview.mood.MoodOverviewFragment_IT;
import it.fentabex.features.overview.mood.MoodOverviewFragment_MX;
import it.fentabex.features.overview.mood.MoodOverviewFragment_SE;
import it.fentabex.features.overview.symptoms.SymptomsOverview_DE;
import it.fentabex.features.overview.symptoms.SymptomsOverview_ES;
import it.fentabex.features.overview.symptoms.SymptomsOverview_FR;
import it.fentabex.features.overview.symptoms.SymptomsOverview_GB;
import it.fentabex.features.overview.symptoms.SymptomsOverview_IT;
import it.fentabex.features.overview.symptoms.SymptomsOverview_MX;
import it.fentabex.features.overview.symptoms.SymptomsOverview_SE;
import it.fentabex.features.overview.weight.WeightOverviewBase;
import it.fentabex.features.share.ShareFragment_DE;
import it.fentabex.features.share.ShareFragment_ES;
import it.fentabex.features.share.ShareFragment_FR;
import it.fentabex.features.share.ShareFragment_GB;
import it.fentabex.features.share.ShareFragment_IT;
import it.fentabex.features.share.ShareFragment_MX;
import it.fentabex.features.share.ShareFragment_SE;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_DE;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_ES;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_FR;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_GB;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_IT;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_MX;
import it.fentabex.features.signup.Signup_ConfirmDateActivity_SE;
import it.fentabex.features.signup.Signup_CreateAccountActivity_DE;
import it.fentabex.features.signup.Signup_CreateAccountActivity_ES;
import it.fentabex.features.signup.Signup_CreateAccountActivity_FR;
import it.fentabex.features.signup.Signup_CreateAccountActivity_GB;
import it.fentabex.features.signup.Signup_CreateAccountActivity_IT;
import it.fentabex.features.signup.Signup_CreateAccountActivity_MX;
import it.fentabex.features.signup.Signup_CreateAccountActivity_SE;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_DE;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_ES;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_FR;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_GB;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_IT;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_MX;
import it.fentabex.features.signup.Signup_ForgotPasswordActivity_SE;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_DE;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_ES;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_FR;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_GB;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_IT;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_MX;
import it.fentabex.features.signup.Signup_ForgotPasswordSentActivity_SE;
import it.fentabex.features.signup.Signup_LoginActivity_DE;
import it.fentabex.features.signup.Signup_LoginActivity_ES;
import it.fentabex.features.signup.Signup_LoginActivity_FR;
import it.fentabex.features.signup.Signup_LoginActivity_GB;
import it.fentabex.features.signup.Signup_LoginActivity_IT;
import it.fentabex.features.signup.Signup_LoginActivity_MX;
import it.fentabex.features.signup.Signup_LoginActivity_SE;
import it.fentabex.features.signup.Signup_SelectCountryActivity;
import it.fentabex.features.signup.Signup_SetDateActivity_DE;
import it.fentabex.features.signup.Signup_SetDateActivity_ES;
import it.fentabex.features.signup.Signup_SetDateActivity_FR;
import it.fentabex.features.signup.Signup_SetDateActivity_GB;
import it.fentabex.features.signup.Signup_SetDateActivity_IT;
import it.fentabex.features.signup.Signup_SetDateActivity_MX;
import it.fentabex.features.signup.Signup_SetDateActivity_SE;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_DE;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_ES;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_FR;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_GB;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_IT;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_MX;
import it.fentabex.features.signup.Signup_SetDateLastPeriodActivity_SE;
import it.fentabex.features.video.Video_ArticleListFragmentBase;
import it.fentabex.features.video.Video_VideoCategoryFragmentBase;
import it.fentabex.features.video.Video_VideoPlayerFragment_DE;
import it.fentabex.features.video.Video_VideoPlayerFragment_ES;
import it.fentabex.features.video.Video_VideoPlayerFragment_FR;
import it.fentabex.features.video.Video_VideoPlayerFragment_GB;
import it.fentabex.features.video.Video_VideoPlayerFragment_IT;
import it.fentabex.features.video.Video_VideoPlayerFragment_MX;
import it.fentabex.features.video.Video_VideoPlayerFragment_SE;
import it.fentabex.features.week.WeekFragment_DE;
import it.fentabex.features.week.WeekFragment_ES;
import it.fentabex.features.week.WeekFragment_FR;
import it.fentabex.features.week.WeekFragment_GB;
import it.fentabex.features.week.WeekFragment_IT;
import it.fentabex.features.week.WeekFragment_MX;
import it.fentabex.features.week.WeekFragment_SE;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_DE;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_ES;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_FR;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_GB;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_IT;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_MX;
import it.fentabex.features.weekly_questions.WeeklyQuestionsOverview_SE;

/**
 * Every member is static and none holds state, so results depend only on the ViewID passed in and
 * the country read from Globals at call time.
 */
public class ViewRouter {

    /**
     * Screen identifiers that both lookups switch on. getFragmentView also records a constant's
     * name as its tracking label, so renaming a constant changes the recorded label. The
     * declaration order is not read anywhere in this class. A constant listed in neither switch
     * gets null from both lookups.
     */
    public enum ViewID {
        // Signup
        SIGNUP_SELECT_COUNTRY,
        /**
         * From here the signup ids resolve through getActivityView to country-specific activity
         * classes. SIGNUP_SELECT_COUNTRY above maps to the single Signup_SelectCountryActivity
         * whatever the country.
         */
        SIGNUP_CREATE_ACCOUNT,
        SIGNUP_SET_DATE,
        SIGNUP_SET_LAST_PERIOD_DATE,
        SIGNUP_CONFIRM_BIRTH_DATE,
        SIGNUP_LOGIN,
        SIGNUP_REQUEST_PASSWORD,
        SIGNUP_REQUEST_PASSWORD_SENT,

        // Main tabs
        HOME,
        /**
         * HOME above is built the same way for every country. WEEK, OVERVIEW, MYDAY and
         * MYDAY_INACTIVE each pick a subclass by country.
         */
        WEEK,
        OVERVIEW,
        MYDAY,
        MYDAY_INACTIVE,

        // Knowledge
        ARTICLE_CATEGORIES,
        ARTICLE_LIST,
        ARTICLE_VIEW,

        // Account
        ACCOUNT_MENU,
        ACCOUNT_SETTINGS,
        ACCOUNT_MY_BABY,
        ACCOUNT_NOTIFICATIONS,
        ACCOUNT_CONTACT_US,
        ACCOUNT_TERMS,

        ACCOUNT_UPDATE_BIRTHDATE,
        ACCOUNT_SET_CALCULATED_DATE,
        ACCOUNT_SET_LAST_PERIOD_DATE,
        ACCOUNT_CONFIRM_BIRTHDATE,
        ACCOUNT_SET_CESAREAN_SECTION_DATE,
        ACCOUNT_ABOUT_CESAREAN_SECTION,
        ACCOUNT_BIRTH_COMFIRM_COMPLETED,
        ACCOUNT_BIRTH_COMPLETED,
        ACCOUNT_BIRTH_TERMINATED_SELECT,
        ACCOUNT_BIRTH_TERMINATED_ABORTION,
        ACCOUNT_BIRTH_TERMINATED_MISCARRIAGE,
        ACCOUNT_NEW_PREGNANCY,
        ACCOUNT_NEW_PREGNANCY_SET_CALCULATED_DATE,
        ACCOUNT_NEW_PREGNANCY_SET_LAST_PERIOD_DATE,
        ACCOUNT_NEW_PREGNANCY_CONFIRM_BIRTHDATE,
        // Training
        TRAINING_VIDEOS,
        VIDEO_CATEGORY,
        VIDEO_LIST,
        VIDEO_PLAYER,

        // Displayad Article
        DISPLAYAD_ARTICLE,

        // Share
        SHARE,
        COMMENT,

        // modules
        BELLY_OVERVIEW,
        /**
         * Among the module ids, only MOOD_OVERVIEW, SYMPTOMS_OVERVIEW and
         * WEEKLY_QUESTIONS_OVERVIEW depend on the country. Each of the others that getFragmentView
         * handles is built from one shared class.
         */
        GROWTH_OVERVIEW,
        BELLY_FULL_PHOTO,
        PHOTO_CROPPER,
        WEIGHT_OVERVIEW,
        TRAINING_OVERVIEW,
        MOOD_OVERVIEW,
        DIARY_OVERVIEW,
        DIARY_ITEM,
        SYMPTOMS_OVERVIEW,
        WEEKLY_QUESTIONS_OVERVIEW,
        FORUM_OVERVIEW,
        FORUM_BASIC_RULES,
        FORUM_RULES,
        FORUM_POST,
        FORUM_CATEGORY,
        FORUM_FULL_POST,
        FORUM_EDIT_POST,
        CALENDAR_OVERVIEW,
        /**
         * INTRO is resolved by getActivityView to Intro_Activity. getFragmentView has no case for
         * it and returns null.
         */
        INTRO,
        CONTRACTION_TRACKER,
        BABY_CHECKLIST_OVERVIEW,
        BABY_CHECKLIST,
        FEATURES
    }

    /**
     * Returns the tab host activity class for the current country. Unlike the other per-country
     * lookups it never returns null: a country outside the seven listed falls back to
     * MainTabHostActivityBase. For example, a country of DE gives MainTabHostActivity_DE.class,
     * and any unlisted value gives the base class.
     */
    public static Class getMainTabBar() {

        // The country is an enum, and switching on a null enum reference throws
        // NullPointerException. So a country must be set before this or any other per-country
        // lookup in this class runs.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return MainTabHostActivity_IT.class;
            case SE:
                return MainTabHostActivity_SE.class;
            case ES:
                return MainTabHostActivity_ES.class;
            case FR:
                return MainTabHostActivity_FR.class;
            case DE:
                return MainTabHostActivity_DE.class;
            case GB:
                return MainTabHostActivity_GB.class;
            case MX:
                return MainTabHostActivity_MX.class;

            // Fallback for every country without its own case, returning the shared base class
            // rather than null.
            default:
                return MainTabHostActivityBase.class;
        }
    }

    /**
     * Resolves the ids that are shown as whole activities: the signup screens and INTRO. Any other
     * id, HOME for example, falls out of the switch and gets null, so callers must know which ids
     * are activities and which are fragments. The result is a class object, not an instance.
     */
    public static Class getActivityView(ViewID name) {

        // A null name throws NullPointerException here, because the switch dereferences the enum
        // reference.
        switch (name) {
            case SIGNUP_SELECT_COUNTRY:
                return Signup_SelectCountryActivity.class;
            // Each case from here calls a country helper. The result can be null even though the
            // id is handled, whenever the current country is not one of the seven the helpers
            // list.
            case SIGNUP_CREATE_ACCOUNT:
                return getSignupCreateAccountView();
            case SIGNUP_SET_DATE:
                return getSignupSetDateView();
            case SIGNUP_SET_LAST_PERIOD_DATE:
                return getSignupSetLastPeriodView();
            case SIGNUP_CONFIRM_BIRTH_DATE:
                return getSignupConfirmDateView();
            case SIGNUP_LOGIN:
                return getSignupLoginView();
            case SIGNUP_REQUEST_PASSWORD:
                return getRequestPasswordView();
            case SIGNUP_REQUEST_PASSWORD_SENT:
                return getRequestPasswordSentView();
            // INTRO is the only id outside the signup group that has an activity mapping. It
            // ignores the country.
            case INTRO:
                return Intro_Activity.class;
        }
        // Reached for every id without a case above. No exception is raised, and null is the only
        // signal of an unknown id.
        return null;
    }

    /**
     * Builds a new fragment for a screen id and tags it with the id's name. Some ids construct one
     * shared class directly; the rest call a helper that picks a subclass by the current country.
     * An id with no case, or a helper returning null for an unlisted country, leaves the result
     * null, and null comes back without tagging. Every branch uses new, so each call returns a
     * distinct object.
     */
    public static BaseFragment getFragmentView(ViewID name) {
        // Starts null so that unhandled ids, and helpers that return null, reach the guard below
        // unchanged.
        BaseFragment fragment = null;

        // As in getActivityView, a null name makes this switch throw NullPointerException before
        // any fragment is built.
        switch (name) {

            // HOME uses HomeFragmentBase for all countries, so no country lookup happens on this
            // path.
            case HOME:
                fragment = new HomeFragmentBase();
                break;
            case WEEK:
                fragment = getWeekFragment();
                break;
            case OVERVIEW:
                fragment = getOverviewFragment();
                break;
            // The training videos screen is served by Video_ArticleListFragmentBase, shared by
            // every country. VIDEO_CATEGORY below is also shared.
            case TRAINING_VIDEOS:
                fragment = new Video_ArticleListFragmentBase();
                break;
            case VIDEO_CATEGORY:
                fragment = new Video_VideoCategoryFragmentBase();
                break;
            // VIDEO_PLAYER differs per country, unlike the two video screens just above.
            case VIDEO_PLAYER:
                fragment = getVideoPlayerFragment();
                break;
            // Only the article categories screen varies by country. The article list and article
            // view below each use one base fragment.
            case ARTICLE_CATEGORIES:
                fragment = getKnowledgeArticleCategoriesFragment();
                break;
            case ARTICLE_LIST:
                fragment = new Knowledge_ArticleListFragmentBase();
                break;
            case ARTICLE_VIEW:
                fragment = new Knowledge_ArticleFragmentBase();
                break;
            case MYDAY:
                fragment = getMyDayFragment();
                break;
            case MYDAY_INACTIVE:
                fragment = getMyDayInactiveFragment();
                break;
            // WEIGHT_OVERVIEW builds the shared WeightOverviewBase whatever the country.
            case WEIGHT_OVERVIEW:
                fragment = new WeightOverviewBase();
                break;
            case ACCOUNT_MENU:
                fragment = getAccountMenuFragment();
                break;
            case ACCOUNT_SETTINGS:
                fragment = getAccountSettingsFragment();
                break;
            case ACCOUNT_MY_BABY:
                fragment = getAccountMyBabySettingsFragment();
                break;
            case ACCOUNT_CONTACT_US:
                fragment = getAccountContactUsFragment();
                break;
            // ACCOUNT_TERMS is served by the Account_PoliciesFragment family through
            // getAccountTermsFragment.
            case ACCOUNT_TERMS:
                fragment = getAccountTermsFragment();
                break;
            case ACCOUNT_NOTIFICATIONS:
                fragment = getAccountNotificatinsFragment();
                break;

            // These date cases build fragments from the account.mypregnancy package.
            // ACCOUNT_SET_CALCULATED_DATE goes to the Account_SetBirthDateFragment family.
            case ACCOUNT_UPDATE_BIRTHDATE:
                fragment = getAccountUpdateBirthdayFragment();
                break;
            case ACCOUNT_SET_CALCULATED_DATE:
                fragment = getAccountSetCalculatedDateFragment();
                break;
            case ACCOUNT_SET_LAST_PERIOD_DATE:
                fragment = getAccountSetLastPeriodDateFragment();
                break;
            case ACCOUNT_CONFIRM_BIRTHDATE:
                fragment = getAccountConfirmDateFragment();
                break;
            case ACCOUNT_SET_CESAREAN_SECTION_DATE:
                fragment = getAccountSetCesareanSectionDateFragment();
                break;
            case ACCOUNT_ABOUT_CESAREAN_SECTION:
                fragment = getAccountAboutCesarenSectionFragemnt();
                break;

            // The birth outcome cases each call a country helper. ACCOUNT_BIRTH_TERMINATED_SELECT
            // is served by the Account_Birth_TerminatedFragment family, and the abortion and
            // miscarriage cases by their own families.
            case ACCOUNT_BIRTH_COMFIRM_COMPLETED:
                fragment = getAccountComfirmBirthCompletedFragment();
                break;
            case ACCOUNT_BIRTH_COMPLETED:
                fragment = getAccountBirthCompletedFragment();
                break;
            case ACCOUNT_BIRTH_TERMINATED_SELECT:
                fragment = getAccountBirthTerminatedSelectFragment();
                break;
            case ACCOUNT_BIRTH_TERMINATED_ABORTION:
                fragment = getAccountBirthTerminatedAbortionFragment();
                break;
            case ACCOUNT_BIRTH_TERMINATED_MISCARRIAGE:
                fragment = getAccountBirthTerminatedMiscarriageFragment();
                break;
            case ACCOUNT_NEW_PREGNANCY:
                fragment = getAccountNewPregnacyFragment();
                break;

            // ACCOUNT_NEW_PREGNANCY_SET_CALCULATED_DATE maps to the
            // Account_NewPregnancySetBirthDateFragment family. This parallels
            // ACCOUNT_SET_CALCULATED_DATE mapping to Account_SetBirthDateFragment.
            case ACCOUNT_NEW_PREGNANCY_SET_CALCULATED_DATE:
                fragment = getAccountNewPregnancySetBirthDateFragment();
                break;
            case ACCOUNT_NEW_PREGNANCY_SET_LAST_PERIOD_DATE:
                fragment = getAccountNewPregnancySetLastPeriodDateFragment();
                break;
            case ACCOUNT_NEW_PREGNANCY_CONFIRM_BIRTHDATE:
                fragment = getAccountNewPregnancyConfirmBirthdDateFragment();
                break;

            // DISPLAYAD_ARTICLE uses one shared fragment, while SHARE and COMMENT below pick a
            // subclass by country.
            case DISPLAYAD_ARTICLE:
                fragment = new DisplayAd_ArticleFragmentBase();
                break;
            case SHARE:
                fragment = getShareFragment();
                break;
            case COMMENT:
                fragment = getCommentsFragment();
                break;
            // BELLY_OVERVIEW and BELLY_FULL_PHOTO both construct shared classes directly.
            case BELLY_OVERVIEW:
                fragment = new BellyOverviewBaseScroll();
                break;
            case BELLY_FULL_PHOTO:
                fragment = new BellyFullPhoto();
                break;
            // MOOD_OVERVIEW is one of the three module screens here that go through a country
            // helper; the other two are symptoms and weekly questions.
            case MOOD_OVERVIEW:
                fragment = getMoodOverviewFragment();
                break;
            case DIARY_OVERVIEW:
                fragment = new Diary_overview();
                break;
            case DIARY_ITEM:
                fragment = new DiaryPostReview();
                break;
            case SYMPTOMS_OVERVIEW:
                fragment = getSymptomsOverviewFragment();
                break;
            case WEEKLY_QUESTIONS_OVERVIEW:
                fragment = getWeeklyQuestionOverviewFragment();
                break;
            case TRAINING_OVERVIEW:
                fragment = new TrainingOverviewBase();
                break;
            case FORUM_OVERVIEW:
                fragment = new ForumOverviewBase();
                break;
            // FORUM_RULES builds ForumExtendedRules, while FORUM_BASIC_RULES below builds
            // ForumRules, so the id names and class names do not pair up by wording.
            case FORUM_RULES:
                fragment = new ForumExtendedRules();
                break;
            case FORUM_BASIC_RULES:
                fragment = new ForumRules();
                break;
            case FORUM_POST:
                fragment = new ForumPostNew();
                break;
            case FORUM_CATEGORY:
                fragment = new ForumCategory();
                break;
            case FORUM_FULL_POST:
                fragment = new ForumFullPost();
                break;
            case CALENDAR_OVERVIEW:
                fragment = new CalendarOverviewBaseScroll();
                break;
            case FORUM_EDIT_POST:
                fragment = new ForumEditPost();
                break;
            case GROWTH_OVERVIEW:
                fragment = new GrowthOverviewBase();
                break;
            // BABY_CHECKLIST builds ChecklistCategory, and BABY_CHECKLIST_OVERVIEW builds
            // ChecklistWidget.
            case BABY_CHECKLIST:
                fragment = new ChecklistCategory();
                break;
            case BABY_CHECKLIST_OVERVIEW:
                fragment = new ChecklistWidget();
                break;
            case CONTRACTION_TRACKER:
                fragment = new ContractionWidget();
                break;
            // FEATURES builds the shared FeaturesMenuBaseFragment regardless of country.
            case FEATURES:
                fragment = new FeaturesMenuBaseFragment();
                break;
        }

        // Skips tagging when nothing was built, so an unhandled id or an unlisted country returns
        // null here instead of failing.
        if (fragment != null) {
            // ViewID does not override toString, so this is the constant's declared name. For
            // example, ACCOUNT_MY_BABY is tagged "ACCOUNT_MY_BABY".
            fragment.setViewTrackingName(name.toString());
        }
        // Can be null. Callers need to check before attaching the fragment.
        return fragment;
    }

    /**
     * Picks the create-account activity class for SIGNUP_CREATE_ACCOUNT. With IT it returns
     * Signup_CreateAccountActivity_IT.class. A country outside the seven cases returns null, which
     * getActivityView hands back unchanged.
     */
    private static Class getSignupCreateAccountView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_CreateAccountActivity_IT.class;
            case SE:
                return Signup_CreateAccountActivity_SE.class;
            case ES:
                return Signup_CreateAccountActivity_ES.class;
            case FR:
                return Signup_CreateAccountActivity_FR.class;
            case DE:
                return Signup_CreateAccountActivity_DE.class;
            case GB:
                return Signup_CreateAccountActivity_GB.class;
            case MX:
                return Signup_CreateAccountActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Lookup for SIGNUP_SET_DATE, returning a Signup_SetDateActivity class literal rather than an
     * instance. SE yields Signup_SetDateActivity_SE.class; an unlisted country yields null.
     */
    private static Class getSignupSetDateView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_SetDateActivity_IT.class;
            case SE:
                return Signup_SetDateActivity_SE.class;
            case ES:
                return Signup_SetDateActivity_ES.class;
            case FR:
                return Signup_SetDateActivity_FR.class;
            case DE:
                return Signup_SetDateActivity_DE.class;
            case GB:
                return Signup_SetDateActivity_GB.class;
            case MX:
                return Signup_SetDateActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Serves SIGNUP_SET_LAST_PERIOD_DATE with the Signup_SetDateLastPeriodActivity class for the
     * country; FR gives the _FR class. The cases run IT, SE, ES, FR, DE, GB, MX as in every
     * helper. A new country needs a case added to each helper, or it gets null from the ones that
     * lack it.
     */
    private static Class getSignupSetLastPeriodView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_SetDateLastPeriodActivity_IT.class;
            case SE:
                return Signup_SetDateLastPeriodActivity_SE.class;
            case ES:
                return Signup_SetDateLastPeriodActivity_ES.class;
            case FR:
                return Signup_SetDateLastPeriodActivity_FR.class;
            case DE:
                return Signup_SetDateLastPeriodActivity_DE.class;
            case GB:
                return Signup_SetDateLastPeriodActivity_GB.class;
            case MX:
                return Signup_SetDateLastPeriodActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Backs SIGNUP_CONFIRM_BIRTH_DATE with the Signup_ConfirmDateActivity class for the country.
     * The country is read on every call, so if it changes during signup, the very next lookup
     * follows the new value.
     */
    private static Class getSignupConfirmDateView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_ConfirmDateActivity_IT.class;
            case SE:
                return Signup_ConfirmDateActivity_SE.class;
            case ES:
                return Signup_ConfirmDateActivity_ES.class;
            case FR:
                return Signup_ConfirmDateActivity_FR.class;
            case DE:
                return Signup_ConfirmDateActivity_DE.class;
            case GB:
                return Signup_ConfirmDateActivity_GB.class;
            case MX:
                return Signup_ConfirmDateActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Backs SIGNUP_LOGIN. GB gives Signup_LoginActivity_GB.class, and a country outside the seven
     * listed gives null.
     */
    private static Class getSignupLoginView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_LoginActivity_IT.class;
            case SE:
                return Signup_LoginActivity_SE.class;
            case ES:
                return Signup_LoginActivity_ES.class;
            case FR:
                return Signup_LoginActivity_FR.class;
            case DE:
                return Signup_LoginActivity_DE.class;
            case GB:
                return Signup_LoginActivity_GB.class;
            case MX:
                return Signup_LoginActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Used for SIGNUP_REQUEST_PASSWORD. The classes returned are the Signup_ForgotPasswordActivity
     * family, one per country; DE yields Signup_ForgotPasswordActivity_DE.class.
     */
    private static Class getRequestPasswordView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_ForgotPasswordActivity_IT.class;
            case SE:
                return Signup_ForgotPasswordActivity_SE.class;
            case ES:
                return Signup_ForgotPasswordActivity_ES.class;
            case FR:
                return Signup_ForgotPasswordActivity_FR.class;
            case DE:
                return Signup_ForgotPasswordActivity_DE.class;
            case GB:
                return Signup_ForgotPasswordActivity_GB.class;
            case MX:
                return Signup_ForgotPasswordActivity_MX.class;
            default:
                return null;
        }
    }

    /**
     * Used for SIGNUP_REQUEST_PASSWORD_SENT, mapping to the Signup_ForgotPasswordSentActivity
     * family. MX gives the _MX class, and an unlisted country gives null.
     */
    private static Class getRequestPasswordSentView() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return Signup_ForgotPasswordSentActivity_IT.class;
            case SE:
                return Signup_ForgotPasswordSentActivity_SE.class;
            case ES:
                return Signup_ForgotPasswordSentActivity_ES.class;
            case FR:
                return Signup_ForgotPasswordSentActivity_FR.class;
            case DE:
                return Signup_ForgotPasswordSentActivity_DE.class;
            case GB:
                return Signup_ForgotPasswordSentActivity_GB.class;
            case MX:
                return Signup_ForgotPasswordSentActivity_MX.class;
            default:
                return null;
        }
    }

    /* Country depending views */

    /* Pregnancy week fragment */
    private static BaseFragment getWeekFragment() {

        // Builds the fragment for WEEK as a new WeekFragment subclass instance. From here the
        // helpers return objects instead of class literals, and each call constructs a fresh one.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new WeekFragment_IT();
            case SE:
                return new WeekFragment_SE();
            case ES:
                return new WeekFragment_ES();
            case FR:
                return new WeekFragment_FR();
            case DE:
                return new WeekFragment_DE();
            case GB:
                return new WeekFragment_GB();
            case MX:
                return new WeekFragment_MX();
            default:
                return null;
        }
    }

    /* Overview fragment */
    private static BaseFragment getOverviewFragment() {

        // Builds the OverviewFragment subclass for OVERVIEW. An unlisted country returns null, and
        // getFragmentView then returns null without tagging.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new OverviewFragment_IT();
            case SE:
                return new OverviewFragment_SE();
            case ES:
                return new OverviewFragment_ES();
            case FR:
                return new OverviewFragment_FR();
            case DE:
                return new OverviewFragment_DE();
            case GB:
                return new OverviewFragment_GB();
            case MX:
                return new OverviewFragment_MX();
            default:
                return null;
        }
    }

    /* Knowledge fragments */

    private static BaseFragment getKnowledgeArticleCategoriesFragment() {

        // Picks the Knowledge_ArticleCategoriesFragment subclass for ARTICLE_CATEGORIES; ES gives
        // a new Knowledge_ArticleCategoriesFragment_ES.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Knowledge_ArticleCategoriesFragment_IT();
            case SE:
                return new Knowledge_ArticleCategoriesFragment_SE();
            case ES:
                return new Knowledge_ArticleCategoriesFragment_ES();
            case FR:
                return new Knowledge_ArticleCategoriesFragment_FR();
            case DE:
                return new Knowledge_ArticleCategoriesFragment_DE();
            case GB:
                return new Knowledge_ArticleCategoriesFragment_GB();
            case MX:
                return new Knowledge_ArticleCategoriesFragment_MX();
            default:
                return null;
        }
    }

    /* My Day fragment */
    private static BaseFragment getMyDayFragment() {

        // Builds the MyDayFragment subclass used for MYDAY, one class per listed country and null
        // otherwise.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new MyDayFragment_IT();
            case SE:
                return new MyDayFragment_SE();
            case ES:
                return new MyDayFragment_ES();
            case FR:
                return new MyDayFragment_FR();
            case DE:
                return new MyDayFragment_DE();
            case GB:
                return new MyDayFragment_GB();
            case MX:
                return new MyDayFragment_MX();
            default:
                return null;
        }
    }

    /* My Day inactive fragment */
    private static BaseFragment getMyDayInactiveFragment() {

        // Builds the MyDayInactiveFragment subclass for MYDAY_INACTIVE. The caller chooses between
        // MYDAY and MYDAY_INACTIVE by passing the id; this method only maps the country.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new MyDayInactiveFragment_IT();
            case SE:
                return new MyDayInactiveFragment_SE();
            case ES:
                return new MyDayInactiveFragment_ES();
            case FR:
                return new MyDayInactiveFragment_FR();
            case DE:
                return new MyDayInactiveFragment_DE();
            case GB:
                return new MyDayInactiveFragment_GB();
            case MX:
                return new MyDayInactiveFragment_MX();
            default:
                return null;
        }
    }

    /* Account fragments */
    private static BaseFragment getAccountMenuFragment() {

        // Builds the AccountMenuFragment subclass for ACCOUNT_MENU. IT gives a new
        // AccountMenuFragment_IT, and an unlisted country gives null.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new AccountMenuFragment_IT();
            case SE:
                return new AccountMenuFragment_SE();
            case ES:
                return new AccountMenuFragment_ES();
            case FR:
                return new AccountMenuFragment_FR();
            case DE:
                return new AccountMenuFragment_DE();
            case GB:
                return new AccountMenuFragment_GB();
            case MX:
                return new AccountMenuFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_SETTINGS with the Account_SettingsFragment subclass for the current country.
     */
    private static BaseFragment getAccountSettingsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_SettingsFragment_IT();
            case SE:
                return new Account_SettingsFragment_SE();
            case ES:
                return new Account_SettingsFragment_ES();
            case FR:
                return new Account_SettingsFragment_FR();
            case DE:
                return new Account_SettingsFragment_DE();
            case GB:
                return new Account_SettingsFragment_GB();
            case MX:
                return new Account_SettingsFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_MY_BABY with the Account_MyBabyFragment subclass for the current country; SE
     * gives Account_MyBabyFragment_SE.
     */
    private static BaseFragment getAccountMyBabySettingsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_MyBabyFragment_IT();
            case SE:
                return new Account_MyBabyFragment_SE();
            case ES:
                return new Account_MyBabyFragment_ES();
            case FR:
                return new Account_MyBabyFragment_FR();
            case DE:
                return new Account_MyBabyFragment_DE();
            case GB:
                return new Account_MyBabyFragment_GB();
            case MX:
                return new Account_MyBabyFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_CONTACT_US with the Account_ContactUsFragment subclass. A country outside the
     * seven yields null.
     */
    private static BaseFragment getAccountContactUsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_ContactUsFragment_IT();
            case SE:
                return new Account_ContactUsFragment_SE();
            case ES:
                return new Account_ContactUsFragment_ES();
            case FR:
                return new Account_ContactUsFragment_FR();
            case DE:
                return new Account_ContactUsFragment_DE();
            case GB:
                return new Account_ContactUsFragment_GB();
            case MX:
                return new Account_ContactUsFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_TERMS. The fragments it builds belong to the Account_PoliciesFragment family,
     * for example Account_PoliciesFragment_FR for FR.
     */
    private static BaseFragment getAccountTermsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_PoliciesFragment_IT();
            case SE:
                return new Account_PoliciesFragment_SE();
            case ES:
                return new Account_PoliciesFragment_ES();
            case FR:
                return new Account_PoliciesFragment_FR();
            case DE:
                return new Account_PoliciesFragment_DE();
            case GB:
                return new Account_PoliciesFragment_GB();
            case MX:
                return new Account_PoliciesFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_NOTIFICATIONS with the Account_NotificationSettingsFragment subclass for the
     * current country.
     */
    private static BaseFragment getAccountNotificatinsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_NotificationSettingsFragment_IT();
            case SE:
                return new Account_NotificationSettingsFragment_SE();
            case ES:
                return new Account_NotificationSettingsFragment_ES();
            case FR:
                return new Account_NotificationSettingsFragment_FR();
            case DE:
                return new Account_NotificationSettingsFragment_DE();
            case GB:
                return new Account_NotificationSettingsFragment_GB();
            case MX:
                return new Account_NotificationSettingsFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_UPDATE_BIRTHDATE with the Account_UpdateBirthDateFragment subclass; GB gives
     * Account_UpdateBirthDateFragment_GB.
     */
    private static BaseFragment getAccountUpdateBirthdayFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_UpdateBirthDateFragment_IT();
            case SE:
                return new Account_UpdateBirthDateFragment_SE();
            case ES:
                return new Account_UpdateBirthDateFragment_ES();
            case FR:
                return new Account_UpdateBirthDateFragment_FR();
            case DE:
                return new Account_UpdateBirthDateFragment_DE();
            case GB:
                return new Account_UpdateBirthDateFragment_GB();
            case MX:
                return new Account_UpdateBirthDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_SET_CALCULATED_DATE. The fragments built are the Account_SetBirthDateFragment
     * family, not a class named after the calculated date.
     */
    private static BaseFragment getAccountSetCalculatedDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_SetBirthDateFragment_IT();
            case SE:
                return new Account_SetBirthDateFragment_SE();
            case ES:
                return new Account_SetBirthDateFragment_ES();
            case FR:
                return new Account_SetBirthDateFragment_FR();
            case DE:
                return new Account_SetBirthDateFragment_DE();
            case GB:
                return new Account_SetBirthDateFragment_GB();
            case MX:
                return new Account_SetBirthDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_SET_LAST_PERIOD_DATE with the Account_SetLastPeriodDateFragment subclass for
     * the country.
     */
    private static BaseFragment getAccountSetLastPeriodDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_SetLastPeriodDateFragment_IT();
            case SE:
                return new Account_SetLastPeriodDateFragment_SE();
            case ES:
                return new Account_SetLastPeriodDateFragment_ES();
            case FR:
                return new Account_SetLastPeriodDateFragment_FR();
            case DE:
                return new Account_SetLastPeriodDateFragment_DE();
            case GB:
                return new Account_SetLastPeriodDateFragment_GB();
            case MX:
                return new Account_SetLastPeriodDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_CONFIRM_BIRTHDATE with the Account_ConfirmBirthDateFragment subclass. An
     * unlisted country yields null.
     */
    private static BaseFragment getAccountConfirmDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_ConfirmBirthDateFragment_IT();
            case SE:
                return new Account_ConfirmBirthDateFragment_SE();
            case ES:
                return new Account_ConfirmBirthDateFragment_ES();
            case FR:
                return new Account_ConfirmBirthDateFragment_FR();
            case DE:
                return new Account_ConfirmBirthDateFragment_DE();
            case GB:
                return new Account_ConfirmBirthDateFragment_GB();
            case MX:
                return new Account_ConfirmBirthDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_SET_CESAREAN_SECTION_DATE with the Account_SetCesareanSectionDateFragment
     * subclass for the country.
     */
    private static BaseFragment getAccountSetCesareanSectionDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_SetCesareanSectionDateFragment_IT();
            case SE:
                return new Account_SetCesareanSectionDateFragment_SE();
            case ES:
                return new Account_SetCesareanSectionDateFragment_ES();
            case FR:
                return new Account_SetCesareanSectionDateFragment_FR();
            case DE:
                return new Account_SetCesareanSectionDateFragment_DE();
            case GB:
                return new Account_SetCesareanSectionDateFragment_GB();
            case MX:
                return new Account_SetCesareanSectionDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_ABOUT_CESAREAN_SECTION with the Account_AboutCesareanIInfoFragment subclass;
     * MX gives Account_AboutCesareanIInfoFragment_MX.
     */
    private static BaseFragment getAccountAboutCesarenSectionFragemnt() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_AboutCesareanIInfoFragment_IT();
            case SE:
                return new Account_AboutCesareanIInfoFragment_SE();
            case ES:
                return new Account_AboutCesareanIInfoFragment_ES();
            case FR:
                return new Account_AboutCesareanIInfoFragment_FR();
            case DE:
                return new Account_AboutCesareanIInfoFragment_DE();
            case GB:
                return new Account_AboutCesareanIInfoFragment_GB();
            case MX:
                return new Account_AboutCesareanIInfoFragment_MX();


            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_BIRTH_COMFIRM_COMPLETED with the Account_Birth_ConfirmCompletedFragment
     * subclass for the country.
     */
    private static BaseFragment getAccountComfirmBirthCompletedFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_Birth_ConfirmCompletedFragment_IT();
            case SE:
                return new Account_Birth_ConfirmCompletedFragment_SE();
            case ES:
                return new Account_Birth_ConfirmCompletedFragment_ES();
            case FR:
                return new Account_Birth_ConfirmCompletedFragment_FR();
            case DE:
                return new Account_Birth_ConfirmCompletedFragment_DE();
            case GB:
                return new Account_Birth_ConfirmCompletedFragment_GB();
            case MX:
                return new Account_Birth_ConfirmCompletedFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_BIRTH_COMPLETED with the Account_Birth_CompletedInfoFragment subclass. A
     * country outside the seven yields null.
     */
    private static BaseFragment getAccountBirthCompletedFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_Birth_CompletedInfoFragment_IT();
            case SE:
                return new Account_Birth_CompletedInfoFragment_SE();
            case ES:
                return new Account_Birth_CompletedInfoFragment_ES();
            case FR:
                return new Account_Birth_CompletedInfoFragment_FR();
            case DE:
                return new Account_Birth_CompletedInfoFragment_DE();
            case GB:
                return new Account_Birth_CompletedInfoFragment_GB();
            case MX:
                return new Account_Birth_CompletedInfoFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_BIRTH_TERMINATED_SELECT with the Account_Birth_TerminatedFragment subclass;
     * DE gives Account_Birth_TerminatedFragment_DE.
     */
    private static BaseFragment getAccountBirthTerminatedSelectFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_Birth_TerminatedFragment_IT();
            case SE:
                return new Account_Birth_TerminatedFragment_SE();
            case ES:
                return new Account_Birth_TerminatedFragment_ES();
            case FR:
                return new Account_Birth_TerminatedFragment_FR();
            case DE:
                return new Account_Birth_TerminatedFragment_DE();
            case GB:
                return new Account_Birth_TerminatedFragment_GB();
            case MX:
                return new Account_Birth_TerminatedFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_BIRTH_TERMINATED_ABORTION with the Account_Birth_TerminatedAbortionFragment
     * subclass for the country.
     */
    private static BaseFragment getAccountBirthTerminatedAbortionFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_Birth_TerminatedAbortionFragment_IT();
            case SE:
                return new Account_Birth_TerminatedAbortionFragment_SE();
            case ES:
                return new Account_Birth_TerminatedAbortionFragment_ES();
            case FR:
                return new Account_Birth_TerminatedAbortionFragment_FR();
            case DE:
                return new Account_Birth_TerminatedAbortionFragment_DE();
            case GB:
                return new Account_Birth_TerminatedAbortionFragment_GB();
            case MX:
                return new Account_Birth_TerminatedAbortionFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_BIRTH_TERMINATED_MISCARRIAGE with the
     * Account_Birth_TerminatedMiscarriageFragment subclass. An unlisted country yields null.
     */
    private static BaseFragment getAccountBirthTerminatedMiscarriageFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_Birth_TerminatedMiscarriageFragment_IT();
            case SE:
                return new Account_Birth_TerminatedMiscarriageFragment_SE();
            case ES:
                return new Account_Birth_TerminatedMiscarriageFragment_ES();
            case FR:
                return new Account_Birth_TerminatedMiscarriageFragment_FR();
            case DE:
                return new Account_Birth_TerminatedMiscarriageFragment_DE();
            case GB:
                return new Account_Birth_TerminatedMiscarriageFragment_GB();
            case MX:
                return new Account_Birth_TerminatedMiscarriageFragment_MX();

            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_NEW_PREGNANCY with the Account_NewPregnancyFragment subclass from the
     * account.newpregnancy package.
     */
    private static BaseFragment getAccountNewPregnacyFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_NewPregnancyFragment_IT();
            case SE:
                return new Account_NewPregnancyFragment_SE();
            case ES:
                return new Account_NewPregnancyFragment_ES();
            case FR:
                return new Account_NewPregnancyFragment_FR();
            case DE:
                return new Account_NewPregnancyFragment_DE();
            case GB:
                return new Account_NewPregnancyFragment_GB();
            case MX:
                return new Account_NewPregnancyFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_NEW_PREGNANCY_SET_CALCULATED_DATE with the
     * Account_NewPregnancySetBirthDateFragment subclass; ES gives the _ES class.
     */
    private static BaseFragment getAccountNewPregnancySetBirthDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_NewPregnancySetBirthDateFragment_IT();
            case SE:
                return new Account_NewPregnancySetBirthDateFragment_SE();
            case ES:
                return new Account_NewPregnancySetBirthDateFragment_ES();
            case FR:
                return new Account_NewPregnancySetBirthDateFragment_FR();
            case DE:
                return new Account_NewPregnancySetBirthDateFragment_DE();
            case GB:
                return new Account_NewPregnancySetBirthDateFragment_GB();
            case MX:
                return new Account_NewPregnancySetBirthDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_NEW_PREGNANCY_SET_LAST_PERIOD_DATE with the
     * Account_NewPregnancySetLastPeriodDateFragment subclass for the country.
     */
    private static BaseFragment getAccountNewPregnancySetLastPeriodDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_NewPregnancySetLastPeriodDateFragment_IT();
            case SE:
                return new Account_NewPregnancySetLastPeriodDateFragment_SE();
            case ES:
                return new Account_NewPregnancySetLastPeriodDateFragment_ES();
            case FR:
                return new Account_NewPregnancySetLastPeriodDateFragment_FR();
            case DE:
                return new Account_NewPregnancySetLastPeriodDateFragment_DE();
            case GB:
                return new Account_NewPregnancySetLastPeriodDateFragment_GB();
            case MX:
                return new Account_NewPregnancySetLastPeriodDateFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves ACCOUNT_NEW_PREGNANCY_CONFIRM_BIRTHDATE with the
     * Account_NewPregnancyConfirmBirthDateFragment subclass. A country outside the seven yields
     * null.
     */
    private static BaseFragment getAccountNewPregnancyConfirmBirthdDateFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Account_NewPregnancyConfirmBirthDateFragment_IT();
            case SE:
                return new Account_NewPregnancyConfirmBirthDateFragment_SE();
            case ES:
                return new Account_NewPregnancyConfirmBirthDateFragment_ES();
            case FR:
                return new Account_NewPregnancyConfirmBirthDateFragment_FR();
            case DE:
                return new Account_NewPregnancyConfirmBirthDateFragment_DE();
            case GB:
                return new Account_NewPregnancyConfirmBirthDateFragment_GB();
            case MX:
                return new Account_NewPregnancyConfirmBirthDateFragment_MX();
            default:
                return null;
        }
    }

    /* Training fragments */

    private static BaseFragment getVideoPlayerFragment() {

        // Serves VIDEO_PLAYER, the only video screen chosen by country, with a new
        // Video_VideoPlayerFragment subclass instance.
        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new Video_VideoPlayerFragment_IT();
            case SE:
                return new Video_VideoPlayerFragment_SE();
            case ES:
                return new Video_VideoPlayerFragment_ES();
            case FR:
                return new Video_VideoPlayerFragment_FR();
            case DE:
                return new Video_VideoPlayerFragment_DE();
            case GB:
                return new Video_VideoPlayerFragment_GB();
            case MX:
                return new Video_VideoPlayerFragment_MX();

            default:
                return null;
        }
    }

    /**
     * Serves SHARE with the ShareFragment subclass for the current country; IT gives a new
     * ShareFragment_IT.
     */
    private static BaseFragment getShareFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new ShareFragment_IT();
            case SE:
                return new ShareFragment_SE();
            case ES:
                return new ShareFragment_ES();
            case FR:
                return new ShareFragment_FR();
            case DE:
                return new ShareFragment_DE();
            case GB:
                return new ShareFragment_GB();
            case MX:
                return new ShareFragment_MX();

            default:
                return null;
        }
    }

    /**
     * Serves COMMENT with the CommentsFragment subclass for the country. An unlisted country
     * yields null, and nothing is tagged.
     */
    private static BaseFragment getCommentsFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new CommentsFragment_IT();
            case SE:
                return new CommentsFragment_SE();
            case ES:
                return new CommentsFragment_ES();
            case FR:
                return new CommentsFragment_FR();
            case DE:
                return new CommentsFragment_DE();
            case GB:
                return new CommentsFragment_GB();
            case MX:
                return new CommentsFragment_MX();

            default:
                return null;
        }
    }

    /**
     * Serves SYMPTOMS_OVERVIEW with the SymptomsOverview subclass for the current country.
     */
    private static BaseFragment getSymptomsOverviewFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new SymptomsOverview_IT();
            case SE:
                return new SymptomsOverview_SE();
            case ES:
                return new SymptomsOverview_ES();
            case FR:
                return new SymptomsOverview_FR();
            case DE:
                return new SymptomsOverview_DE();
            case GB:
                return new SymptomsOverview_GB();
            case MX:
                return new SymptomsOverview_MX();
            default:
                return null;
        }
    }

    /**
     * Serves MOOD_OVERVIEW with the MoodOverviewFragment subclass; SE gives
     * MoodOverviewFragment_SE.
     */
    private static BaseFragment getMoodOverviewFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new MoodOverviewFragment_IT();
            case SE:
                return new MoodOverviewFragment_SE();
            case ES:
                return new MoodOverviewFragment_ES();
            case FR:
                return new MoodOverviewFragment_FR();
            case DE:
                return new MoodOverviewFragment_DE();
            case GB:
                return new MoodOverviewFragment_GB();
            case MX:
                return new MoodOverviewFragment_MX();
            default:
                return null;
        }
    }

    /**
     * Serves WEEKLY_QUESTIONS_OVERVIEW with the WeeklyQuestionsOverview subclass for the country.
     * Like every fragment helper, it returns null for a country outside the seven listed.
     */
    private static BaseFragment getWeeklyQuestionOverviewFragment() {

        switch (Globals.getInstance().getCountry()) {
            case IT:
                return new WeeklyQuestionsOverview_IT();
            case SE:
                return new WeeklyQuestionsOverview_SE();
            case ES:
                return new WeeklyQuestionsOverview_ES();
            case FR:
                return new WeeklyQuestionsOverview_FR();
            case DE:
                return new WeeklyQuestionsOverview_DE();
            case GB:
                return new WeeklyQuestionsOverview_GB();
            case MX:
                return new WeeklyQuestionsOverview_MX();
            default:
                return null;
        }
    }
}
