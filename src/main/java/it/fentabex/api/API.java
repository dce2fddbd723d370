/*
 * Describes the app's server API as a Retrofit service interface. Retrofit builds a proxy that
 * turns each method call into a Call for an HTTP POST to the annotated path, and the method's one
 * @Body argument is serialized by the converter the Retrofit instance was built with. Nothing is
 * sent until the caller runs execute or enqueue on the returned Call, and a Call runs only once,
 * so a retry needs clone(). The type argument of Call decides how the response is read: Void drops
 * the body, a List reads a JSON array, and a model class reads a JSON object. Several endpoints
 * share one request type, so the chosen method, not the body, picks the server action.
 */
package it.fentabex.api;

import it.fentabex.api.models.CheckList;
import it.fentabex.api.models.CommentItem;
import it.fentabex.api.models.Contraction;
import it.fentabex.api.models.ContractionElement;
import it.fentabex.api.models.FeatureItem;
import it.fentabex.api.models.Reply;
import it.fentabex.api.models.VideoTrainingWeekListItem;
import it.fentabex.api.requests.AddCheckListItemRequest;
import it.fentabex.api.requests.AddCheckListRequest;
import it.fentabex.api.requests.AddCommentRequest;
import it.fentabex.api.requests.AddDairyPostRequest;
import it.fentabex.api.requests.AddMoodRequest;
import it.fentabex.api.requests.AddToClubRequest;
import it.fentabex.api.requests.AddWeightRequest;
import it.fentabex.api.requests.AnswerQuestionRequest;
import it.fentabex.api.requests.ArticleCategoriesRequest;
import it.fentabex.api.requests.ArticleListRequest;
import it.fentabex.api.requests.ArticleRequest;
import it.fentabex.api.requests.BellyAddRequest;
import it.fentabex.api.requests.BellyDeleteRequest;
import it.fentabex.api.requests.BellyGetRequest;
import it.fentabex.api.requests.BellyListRequest;
import it.fentabex.api.requests.CalculateBirthdayRequest;
import it.fentabex.api.requests.CheckListRequest;
import it.fentabex.api.requests.CommentActionRequest;
import it.fentabex.api.requests.CommentDeleteRequest;
import it.fentabex.api.requests.CompletionCheckListRequest;
import it.fentabex.api.requests.ConfigRequest;
import it.fentabex.api.requests.ContactMessageSendRequest;
import it.fentabex.api.requests.ContractionDeleteRequest;
import it.fentabex.api.requests.ContractionListRequest;
import it.fentabex.api.requests.DeleteAccountRequest;
import it.fentabex.api.requests.DeleteCheckListItemRequest;
import it.fentabex.api.requests.DeleteCheckListRequest;
import it.fentabex.api.requests.DeleteDiaryPostRequest;
import it.fentabex.api.requests.DiaryOverviewListRequest;
import it.fentabex.api.requests.DisplayAdRequest;
import it.fentabex.api.requests.EmptyRequest;
import it.fentabex.api.requests.FeatureListRequest;
import it.fentabex.api.requests.ForumActivityRequest;
import it.fentabex.api.requests.ForumCategoriesRequest;
import it.fentabex.api.requests.ForumCategoryGetRequest;
import it.fentabex.api.requests.ForumFilterRequest;
import it.fentabex.api.requests.ForumLatestRequest;
import it.fentabex.api.requests.ForumPostAddRequest;
import it.fentabex.api.requests.ForumPostDeleteRequest;
import it.fentabex.api.requests.ForumPostGetRequest;
import it.fentabex.api.requests.ForumPostLikeRequest;
import it.fentabex.api.requests.ForumPostModifyRequest;
import it.fentabex.api.requests.ForumPostReportRequest;
import it.fentabex.api.requests.ForumReplyAddRequest;
import it.fentabex.api.requests.ForumReplyDeleteRequest;
import it.fentabex.api.requests.ForumReplyGetRequest;
import it.fentabex.api.requests.ForumReplyLikeRequest;
import it.fentabex.api.requests.ForumReplyModifyRequest;
import it.fentabex.api.requests.ForumReplyReportRequest;
import it.fentabex.api.requests.ForumVisitorsRequest;
import it.fentabex.api.requests.GetCheckListRequest;
import it.fentabex.api.requests.GrowthGetRequest;
import it.fentabex.api.requests.HealthInitRequest;
import it.fentabex.api.requests.HealthOverviewRequest;
import it.fentabex.api.requests.HealthSaveRequest;
import it.fentabex.api.requests.InsightsRequest;
import it.fentabex.api.requests.InsuranceSignupRequest;
import it.fentabex.api.requests.LikeRequest;
import it.fentabex.api.requests.ListCommentRequest;
import it.fentabex.api.requests.LoginCodeRequest;
import it.fentabex.api.requests.LoginGoogleRequest;
import it.fentabex.api.requests.LoginRequest;
import it.fentabex.api.requests.MoodInitReq;
import it.fentabex.api.requests.MoodOverviewInintRequest;
import it.fentabex.api.requests.RegisterAddRequest;
import it.fentabex.api.requests.ReportCommentRequest;
import it.fentabex.api.requests.RequestCodeRequest;
import it.fentabex.api.requests.ResetPasswordRequest;
import it.fentabex.api.requests.SendShareSentEventRequest;
import it.fentabex.api.requests.SetBirthdayRequest;
import it.fentabex.api.requests.SetCesareanStatusRequest;
import it.fentabex.api.requests.SetPushStatusRequest;
import it.fentabex.api.requests.SetPushtokenRequest;
import it.fentabex.api.requests.SettingsRequest;
import it.fentabex.api.requests.ShareListRequest;
import it.fentabex.api.requests.SplashRequest;
import it.fentabex.api.requests.StartPageRequest;
import it.fentabex.api.requests.SymptomsAddRequest;
import it.fentabex.api.requests.SymptomsOverviewRequest;
import it.fentabex.api.requests.SymptomsRequest;
import it.fentabex.api.requests.TrainingAddRequest;
import it.fentabex.api.requests.TrainingInitRequest;
import it.fentabex.api.requests.TrainingOverviewRequest;
import it.fentabex.api.requests.UpdateBirthdateSettingsRequest;
import it.fentabex.api.requests.UpdateCheckListItemRequest;
import it.fentabex.api.requests.UpdateCheckListRequest;
import it.fentabex.api.requests.UpdateDiaryPostRequest;
import it.fentabex.api.requests.UpdateGeneralSettingsRequest;
import it.fentabex.api.requests.UpdateNotificationSettingsRequest;
import it.fentabex.api.requests.UpdatePregnancyStatusRequest;
import it.fentabex.api.requests.VideoAdEventRequest;
import it.fentabex.api.requests.VideoAvailableRequest;
import it.fentabex.api.requests.VideoCategoryRequest;
import it.fentabex.api.requests.VideoCurrentRequest;
import it.fentabex.api.requests.VideoListRequest;
import it.fentabex.api.requests.VideoRequest;
import it.fentabex.api.requests.WeekLikeRequest;
import it.fentabex.api.requests.WeekRequest;
import it.fentabex.api.requests.WeightInitActionRequest;
import it.fentabex.api.requests.WeightOverviewListRequest;
import it.fentabex.api.requests.WeightOverviewRequest;
import it.fentabex.api.responses.AddCheckListItemResponse;
import it.fentabex.api.responses.AddCheckListResponse;
import it.fentabex.api.responses.ArticleCategoriesResponse;
import it.fentabex.api.responses.ArticleListResponse;
import it.fentabex.api.responses.ArticleResponse;
import it.fentabex.api.responses.BellyGetResponse;
import it.fentabex.api.responses.BellyListResponse;
import it.fentabex.api.responses.CalculateBirthdayResponse;
import it.fentabex.api.responses.CheckListResponse;
import it.fentabex.api.responses.ConfigResponse;
import it.fentabex.api.responses.ContractionElementResponse;
import it.fentabex.api.responses.DiaryListOveviewResponse;
import it.fentabex.api.responses.DisplayAdResponse;
import it.fentabex.api.responses.ForumActivityResponse;
import it.fentabex.api.responses.ForumCategoriesResponse;
import it.fentabex.api.responses.ForumCategoryGetResponse;
import it.fentabex.api.responses.ForumFilterResponse;
import it.fentabex.api.responses.ForumLatestResponse;
import it.fentabex.api.responses.ForumPostAddResponse;
import it.fentabex.api.responses.ForumPostGetResponse;
import it.fentabex.api.responses.ForumReplyAddResponse;
import it.fentabex.api.responses.ForumVisitorsResponse;
import it.fentabex.api.responses.GrowthGetResponse;
import it.fentabex.api.responses.HealthInitResponse;
import it.fentabex.api.responses.HealthOverviewResponse;
import it.fentabex.api.responses.InsightsResponse;
import it.fentabex.api.responses.LoginCodeResponse;
import it.fentabex.api.responses.LoginGoogleResponse;
import it.fentabex.api.responses.LoginResponse;
import it.fentabex.api.responses.MoodInitResponse;
import it.fentabex.api.responses.MoodOverviewResponse;
import it.fentabex.api.responses.RegisterAddResponse;
import it.fentabex.api.responses.SettingsResponse;
import it.fentabex.api.responses.ShareListResponse;
import it.fentabex.api.responses.SplashResponse;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.api.responses.SymptomsOverviewResponse;
import it.fentabex.api.responses.SymptomsResponse;
import it.fentabex.api.responses.TrainingInitActionResponse;
import it.fentabex.api.responses.TrainingOverviewListResponse;
import it.fentabex.api.responses.TrainingOverviewWeekResponse;
import it.fentabex.api.responses.VideoCategoryResponse;
import it.fentabex.api.responses.VideoCurrentResponse;
import it.fentabex.api.responses.VideoListResponse;
import it.fentabex.api.responses.VideoResponse;
import it.fentabex.api.responses.WeekResponse;
import it.fentabex.api.responses.WeightInitActionResponse;
import it.fentabex.api.responses.WeightOverviewListResponse;
import it.fentabex.api.responses.WeightOverviewResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface API {

    /**
     * The return type is Call<Void>, so Retrofit reads no response body; on success body() is null
     * and only the status code tells the caller whether the signup was accepted.
     */
    @POST("/api/signup/insurance")
    Call<Void> insuranceSignup(@Body InsuranceSignupRequest insuranceSignupRequest);

    /**
     * The response model is VideoCurrentResponse, which is a different type from the
     * VideoCategoryResponse that getVideoCategory returns for an explicitly requested category.
     */
    @POST("/api/video/current_category")
    Call<VideoCurrentResponse> getCurrentVideo(@Body VideoCurrentRequest videoCurrentRequest);

    /**
     * Returns its result in CalculateBirthdayResponse, whereas setBirthday posts to
     * /api/registration/set_birthdate and gets no body back. Callers wanting both a computed value
     * and a stored one must make both calls.
     */
    @POST("/api/registration/calculate_birthdate")
    Call<CalculateBirthdayResponse> calculateBirthdate(@Body CalculateBirthdayRequest calculateBirthdayRequest);

    /**
     * addWeight and addStartWeight send the same AddWeightRequest type; only the path (add versus
     * set_start) tells the server whether the value is a regular entry or the start weight.
     */
    @POST("/api/weight/add")
    Call<Void> addWeight(@Body AddWeightRequest addWeightRequest);

    @POST("/api/weight/set_start")
    Call<Void> addStartWeight(@Body AddWeightRequest addWeightRequest);

    /**
     * init_action, list_overview and weekly_overview are three separate reads, each with its own
     * request and response type, so a screen needing several of them issues several Calls.
     */
    @POST("/api/weight/init_action")
    Call<WeightInitActionResponse> initActionWeight(@Body WeightInitActionRequest weightInitActionRequest);

    @POST("/api/weight/list_overview")
    Call<WeightOverviewListResponse> overviewListWeight(@Body WeightOverviewListRequest weightOverviewListRequest);

    @POST("/api/weight/weekly_overview")
    Call<WeightOverviewResponse> overviewWeight(@Body WeightOverviewRequest weightOverviewRequest);

    /**
     * The bellygrowth path returns GrowthGetResponse, while the bellypic paths below use
     * BellyListResponse and BellyGetResponse; the two lists come from different endpoints and
     * different models.
     */
    @POST("/api/bellygrowth/list")
    Call<GrowthGetResponse> getGrowthPics(@Body GrowthGetRequest growthGetRequest);

    @POST("/api/bellypic/list")
    Call<BellyListResponse> listBellyPic(@Body BellyListRequest bellyListRequest);

    /**
     * Adding and deleting a belly picture return no body, so after either call the caller must run
     * listBellyPic again to see the updated set.
     */
    @POST("/api/bellypic/add")
    Call<Void> addBellyPic(@Body BellyAddRequest bellyAddRequest);

    @POST("/api/bellypic/delete")
    Call<Void> deleteBellyPic(@Body BellyDeleteRequest bellyDeleteRequest);

    /**
     * getBellyPic is the only belly-picture call that returns a single picture's data, as
     * BellyGetResponse.
     */
    @POST("/api/bellypic/get")
    Call<BellyGetResponse> getBellyPic(@Body BellyGetRequest bellyGetRequest);

    /**
     * Password, Google and code logins each have their own request and response type, so code
     * handling a successful login has to read three different models.
     */
    @POST("/api/user/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("/api/user/login/google")
    Call<LoginGoogleResponse> loginGoogle(@Body LoginGoogleRequest loginGoogleRequest);

    /**
     * loginCode posts to /api/user/login/code and returns LoginCodeResponse; requestCode further
     * down posts to a different path and returns no body.
     */
    @POST("/api/user/login/code")
    Call<LoginCodeResponse> loginCode(@Body LoginCodeRequest loginCodeRequest);

    @POST("/api/displayad/get")
    Call<DisplayAdResponse> getDisplayAd(@Body DisplayAdRequest displayAdRequest);

    /**
     * The response is a top-level JSON array read straight into List<Contraction>, with no wrapper
     * object.
     */
    @POST("/api/contraction/list")
    Call<List<Contraction>> getContractionList(@Body ContractionListRequest contractionListRequest);

    /**
     * The body is the model class ContractionElement itself rather than a request class. Any
     * change to that model's serialized fields therefore also changes what this endpoint sends.
     */
    @POST("/api/contraction/add")
    Call<ContractionElementResponse> addContraction(@Body ContractionElement contractionElement);

    /**
     * Deletion returns no body, so the caller must call getContractionList again to refresh a
     * displayed list.
     */
    @POST("/api/contraction/delete")
    Call<Void> deleteContraction(@Body ContractionDeleteRequest contractionDeleteRequest);

    /**
     * Adding, updating and deleting diary posts all return Call<Void>; the diary list comes only
     * from getDiaryListOverview.
     */
    @POST("/api/diary/add")
    Call<Void> addDiaryPost(@Body AddDairyPostRequest addDairyPostRequest);

    @POST("/api/video/get_category")
    Call<VideoCategoryResponse> getVideoCategory(@Body VideoCategoryRequest videoCategoryRequest);

    /**
     * The response is a JSON array of week items read into a List, the same top-level array
     * handling as getContractionList.
     */
    @POST("/api/video/get_available_categories")
    Call<List<VideoTrainingWeekListItem>> getAvailableCategories(@Body VideoAvailableRequest videoAvailableRequest);

    @POST("/api/video/get")
    Call<VideoResponse> getVideo(@Body VideoRequest videoRequest);

    @POST("/api/health/init")
    Call<HealthInitResponse> healthInit(@Body HealthInitRequest healthInitRequest);

    /**
     * getMoodsInit takes MoodInitReq and posts to init_action; the weekly view uses
     * getMoodsOverview with its own request type.
     */
    @POST("/api/mood/init_action")
    Call<MoodInitResponse> getMoodsInit(@Body MoodInitReq moodInitRequest);

    @POST("/api/training/add")
    Call<Void> addTraining(@Body TrainingAddRequest trainingAddRequest);

    @POST("/api/settings/get")
    Call<SettingsResponse> getSettings(@Body SettingsRequest settingsRequest);

    /**
     * overviewWeeklyTraining and overviewListTraining send the same TrainingOverviewRequest but
     * expect different response models, so the Call type must match the path it is paired with.
     */
    @POST("/api/training/weekly_overview")
    Call<TrainingOverviewWeekResponse> overviewWeeklyTraining(@Body TrainingOverviewRequest trainingOverviewRequest);

    @POST("/api/training/list_overview")
    Call<TrainingOverviewListResponse> overviewListTraining(@Body TrainingOverviewRequest trainingOverviewRequest);

    /**
     * Returns a top-level JSON array.
     */
    @POST("/api/features/list")
    Call<List<FeatureItem>> getFeaturesList(@Body FeatureListRequest featureListRequest);

    /**
     * The training init_action response is TrainingInitActionResponse, separate from the two
     * overview models above.
     */
    @POST("/api/training/init_action")
    Call<TrainingInitActionResponse> initActionTraining(@Body TrainingInitRequest trainingInitRequest);

    @POST("/api/startpage/get")
    Call<StartPageResponse> getStartPage(@Body StartPageRequest startPageRequest);

    /**
     * Although the path sits under /api/training, the result is the VideoListResponse video model.
     */
    @POST("/api/training/list_videos")
    Call<VideoListResponse> getListVideos(@Body VideoListRequest videoListRequest);

    @POST("/api/user/add_to_club")
    Call<Void> userAddedToClub(@Body AddToClubRequest addToClubRequest);

    /**
     * getConfig and getSplash are separate reads with separate response models; nothing in this
     * interface ties their order together.
     */
    @POST("/api/config/get")
    Call<ConfigResponse> getConfig(@Body ConfigRequest configRequest);

    @POST("/api/weeklyinfo/get_week")
    Call<WeekResponse> getWeek(@Body WeekRequest weekRequest);

    @POST("/api/event/appinit")
    Call<Void> sendAppInitEvent(@Body EmptyRequest emptyRequest);

    /**
     * The view and finish events send the same VideoAdEventRequest type; the path alone tells the
     * server which event happened.
     */
    @POST("/api/event/video_ad_view")
    Call<Void> videoAdEventView(@Body VideoAdEventRequest videoAdEventRequest);

    @POST("/api/event/video_ad_finish")
    Call<Void> videoAdEventFinish(@Body VideoAdEventRequest videoAdEventRequest);

    @POST("/api/mood/add")
    Call<Void> addMood(@Body AddMoodRequest addMoodRequest);

    /**
     * Returns the created comment as CommentItem, the same model that listComments returns in its
     * array.
     */
    @POST("/api/comment/add")
    Call<CommentItem> addComment(@Body AddCommentRequest addCommentRequest);

    @POST("/api/comment/list")
    Call<List<CommentItem>> listComments(@Body ListCommentRequest listCommentRequest);

    /**
     * Reporting and deleting a comment return no body; the comment list is not returned and has to
     * be fetched again with listComments.
     */
    @POST("/api/comment/report")
    Call<Void> reportComment(@Body ReportCommentRequest reportCommentRequest);

    @POST("/api/comment/delete")
    Call<Void> deleteComment(@Body CommentDeleteRequest commentDeleteRequest);

    /**
     * Article and video likes share LikeRequest across four paths, so the method chosen decides
     * both the target kind and add versus remove. Calling the wrong pair sends a valid body to the
     * wrong kind of item.
     */
    @POST("/api/like/article/add")
    Call<Void> addArticleLike(@Body LikeRequest likeRequest);

    @POST("/api/like/article/remove")
    Call<Void> removeArticleLike(@Body LikeRequest likeRequest);

    @POST("/api/like/video/add")
    Call<Void> addVideoLike(@Body LikeRequest likeRequest);

    @POST("/api/like/video/remove")
    Call<Void> removeVideoLike(@Body LikeRequest likeRequest);

    /**
     * Week likes use WeekLikeRequest instead of LikeRequest.
     */
    @POST("/api/like/week/add")
    Call<Void> addWeekLike(@Body WeekLikeRequest weekLikeRequest);

    @POST("/api/like/week/remove")
    Call<Void> removeWeekLike(@Body WeekLikeRequest weekLikeRequest);

    /**
     * healthSave returns no body; saved values are read back through getHealthOverview or
     * healthInit.
     */
    @POST("/api/health/save")
    Call<Void> healthSave(@Body HealthSaveRequest healthSaveRequest);

    @POST("/api/event/share_send")
    Call<Void> sendShareSendEvent(@Body SendShareSentEventRequest sendShareSentEventRequest);

    @POST("/api/splash/get")
    Call<SplashResponse> getSplash(@Body SplashRequest splashRequest);

    /**
     * requestCode and resetPassword both return Call<Void>, so success is known only from the HTTP
     * status.
     */
    @POST("/api/user/requestcode")
    Call<Void> requestCode(@Body RequestCodeRequest requestCodeRequest);

    @POST("/api/user/resetpassword")
    Call<Void> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);

    @POST("/api/health/overview")
    Call<HealthOverviewResponse> getHealthOverview(@Body HealthOverviewRequest healthOverviewRequest);

    /**
     * getShareList returns ShareListResponse, while sendShareSendEvent above only reports a share
     * event and gets no body.
     */
    @POST("/api/share/list")
    Call<ShareListResponse> getShareList(@Body ShareListRequest shareListRequest);

    @POST("/api/diary/update")
    Call<Void> updateDiaryPost(@Body UpdateDiaryPostRequest updateDiaryPostRequest);

    @POST("/api/insight/list")
    Call<InsightsResponse> getInsights(@Body InsightsRequest insightsRequest);

    @POST("/api/diary/list")
    Call<DiaryListOveviewResponse> getDiaryListOverview(@Body DiaryOverviewListRequest diaryOverviewListRequest);

    @POST("/api/diary/delete")
    Call<Void> deleteDiaryPost(@Body DeleteDiaryPostRequest deleteDiaryPostRequest);

    /**
     * Account deletion returns no body, so a successful status is the only signal the caller gets.
     */
    @POST("/api/user/deleteaccount")
    Call<Void> deleteAccount(@Body DeleteAccountRequest deleteAccountRequest);

    @POST("/api/symptoms/init_action")
    Call<SymptomsResponse> getSymptoms(@Body SymptomsRequest symptomsRequest);

    @POST("/api/symptoms/add")
    Call<Void> addSymptoms(@Body SymptomsAddRequest symptomsAddRequest);

    /**
     * The symptoms weekly overview returns SymptomsOverviewResponse, a different model from the
     * SymptomsResponse of the init_action call above.
     */
    @POST("/api/symptoms/weekly_overview")
    Call<SymptomsOverviewResponse> WeeklyOverview(@Body SymptomsOverviewRequest symptomsOverviewRequest);

    @POST("/api/contact/send")
    Call<Void> sendContactMessage(@Body ContactMessageSendRequest contactMessageSendRequest);

    @POST("/api/questions/answer/add")
    Call<Void> answerQuestion(@Body AnswerQuestionRequest answerQuestionRequest);

    @POST("/api/mood/weekly_overview")
    Call<MoodOverviewResponse> getMoodsOverview(@Body MoodOverviewInintRequest moodOverviewInintRequest);

    /**
     * The pregnancy-status and cesarean-status setters post to /api/settings paths, while the
     * birthdate, push-status and push-token setters below post to /api/registration paths. All of
     * them return no body.
     */
    @POST("/api/settings/setpregnancystatus")
    Call<Void> updatePregnancyStatus(@Body UpdatePregnancyStatusRequest updatePregnancyStatusRequest);

    @POST("/api/settings/setcesareanstatus")
    Call<Void> setCesareanStatus(@Body SetCesareanStatusRequest setCesareanStatusRequest);

    @POST("/api/registration/set_birthdate")
    Call<Void> setBirthday(@Body SetBirthdayRequest setBirthdayRequest);

    @POST("/api/registration/set_pushstatus")
    Call<Void> setPushStatus(@Body SetPushStatusRequest setPushStatusRequest);

    @POST("/api/registration/set_pushtoken")
    Call<Void> setPushtoken(@Body SetPushtokenRequest setPushtokenRequest);

    /**
     * registrationAdd is the only /api/registration call here that returns a model,
     * RegisterAddResponse.
     */
    @POST("/api/registration/add")
    Call<RegisterAddResponse> registrationAdd(@Body RegisterAddRequest registerAddRequest);

    /**
     * Comment like and unlike take CommentActionRequest instead of the LikeRequest used for
     * articles and videos.
     */
    @POST("/api/like/comment/add")
    Call<Void> addCommentLike(@Body CommentActionRequest commentActionRequest);

    @POST("/api/like/comment/remove")
    Call<Void> removeCommentLike(@Body CommentActionRequest commentActionRequest);

    /**
     * The three settings updates return no body; current values come back only through
     * getSettings.
     */
    @POST("/api/settings/updatebirth")
    Call<Void> updateBirthdateSettings(@Body UpdateBirthdateSettingsRequest updateBirthdateSettingsRequest);

    @POST("/api/settings/updategeneral")
    Call<Void> updateGeneralSettings(@Body UpdateGeneralSettingsRequest updateGeneralSettingsRequest);

    @POST("/api/settings/updatenotifications")
    Call<Void> updateNotificationSettings(@Body UpdateNotificationSettingsRequest updateNotificationSettingsRequest);

    @POST("/api/article/list")
    Call<ArticleListResponse> getArticleList(@Body ArticleListRequest articleListRequest);

    /**
     * Category listing returns ArticleCategoriesResponse; getArticleList and getArticle are
     * separate calls with their own request types.
     */
    @POST("/api/article/categories")
    Call<ArticleCategoriesResponse> getArticleCategoreis(@Body ArticleCategoriesRequest articlecategoriesRequest);

    @POST("/api/article/get")
    Call<ArticleResponse> getArticle(@Body ArticleRequest articleRequest);

    @POST("/api/checklist/list")
    Call<CheckListResponse> getCheckLists(@Body CheckListRequest checkListRequest);

    /**
     * Creating a checklist returns AddCheckListResponse, and addCheckListItem likewise returns
     * AddCheckListItemResponse, while update, complete and delete calls return no body.
     */
    @POST("/api/checklist/add")
    Call<AddCheckListResponse> addCheckList(@Body AddCheckListRequest addCheckListRequest);

    /**
     * The response body is read directly into the CheckList model, with no response wrapper class.
     */
    @POST("/api/checklist/get")
    Call<CheckList> getSingleList(@Body GetCheckListRequest getCheckListRequest);

    /**
     * Completing and uncompleting an item send the same CompletionCheckListRequest type; only the
     * path decides whether the item is marked done or not done.
     */
    @POST("/api/checklist/complete_item")
    Call<Void> completeCheckListItem(@Body CompletionCheckListRequest completionCheckListRequest);

    @POST("/api/checklist/uncomplete_item")
    Call<Void> uncompleteCheckListItem(@Body CompletionCheckListRequest completionCheckListRequest);

    @POST("/api/checklist/add_item")
    Call<AddCheckListItemResponse> addCheckListItem(@Body AddCheckListItemRequest addCheckListItemRequest);

    @POST("/api/checklist/update")
    Call<Void> updateCheckList(@Body UpdateCheckListRequest updateCheckListRequest);

    @POST("/api/checklist/update_item")
    Call<Void> updateCheckListItem(@Body UpdateCheckListItemRequest updateCheckListItemRequest);

    /**
     * Deleting a whole list and deleting one item are separate paths with separate request types.
     */
    @POST("/api/checklist/delete")
    Call<Void> deleteCheckList(@Body DeleteCheckListRequest deleteCheckListRequest);

    @POST("/api/checklist/delete_item")
    Call<Void> deleteCheckListItem(@Body DeleteCheckListItemRequest deleteCheckListItemRequest);

    /**
     * monthFilterForum and popularFilterForum send the same ForumFilterRequest and both return
     * ForumFilterResponse, so the two filters differ only in their path.
     */
    @POST("/api/forum/pregnancy_month")
    Call<ForumFilterResponse> monthFilterForum(@Body ForumFilterRequest forumFilterRequest);

    @POST("/api/forum/latest")
    Call<ForumLatestResponse> forumLatest(@Body ForumLatestRequest forumLatestRequest);

    @POST("/api/forum/activity")
    Call<ForumActivityResponse> forumActivity(@Body ForumActivityRequest forumActivityRequest);

    @POST("/api/forum/popular")
    Call<ForumFilterResponse> popularFilterForum(@Body ForumFilterRequest forumFilterRequest);

    @POST("/api/forum/category/list")
    Call<ForumCategoriesResponse> forumCategories(@Body ForumCategoriesRequest forumCategoriesRequest);

    /**
     * Registering a forum visit returns ForumVisitorsResponse rather than Void, so its Call has a
     * body to read.
     */
    @POST("/api/forum/register_visit")
    Call<ForumVisitorsResponse> visitorsForum(@Body ForumVisitorsRequest forumVisitorsRequest);

    /**
     * From here on the paths have no leading slash. Retrofit resolves such paths against the base
     * URL's path, while paths starting with "/" replace that path. With a base URL whose path is
     * /v1/, "api/forum/category/get" goes to /v1/api/forum/category/get, but "/api/forum/latest"
     * goes to /api/forum/latest. The two forms hit the same place only when the base URL path is
     * "/".
     */
    @POST("api/forum/category/get")
    Call<ForumCategoryGetResponse> forumCategoryGet(@Body ForumCategoryGetRequest forumCategoryGetRequest);

    @POST("api/forum/post/get")
    Call<ForumPostGetResponse> forumPostGet(@Body ForumPostGetRequest forumPostGetRequest);

    /**
     * A single reply is read directly into the Reply model.
     */
    @POST("api/forum/reply/get")
    Call<Reply> forumReplyGet(@Body ForumReplyGetRequest forumReplyGetRequest);

    /**
     * Forum post like and unlike share ForumPostLikeRequest, and forum replies use their own
     * ForumReplyLikeRequest, so posts and replies are liked through separate paths.
     */
    @POST("api/like/forum_post/add")
    Call<Void> forumPostLike(@Body ForumPostLikeRequest forumPostLikeRequest);

    @POST("api/like/forum_post/remove")
    Call<Void> forumPostUnLike(@Body ForumPostLikeRequest forumPostLikeRequest);

    /**
     * Forum reply like and unlike take ForumReplyLikeRequest.
     */
    @POST("api/like/forum_reply/add")
    Call<Void> forumReplyLike(@Body ForumReplyLikeRequest forumReplyLikeRequest);

    @POST("api/like/forum_reply/remove")
    Call<Void> forumReplyUnLike(@Body ForumReplyLikeRequest forumReplyLikeRequest);

    /**
     * Adding a post or a reply returns a response model (ForumPostAddResponse or
     * ForumReplyAddResponse), while modifying them returns no body.
     */
    @POST("api/forum/post/add")
    Call<ForumPostAddResponse> forumPostAdd(@Body ForumPostAddRequest forumPostAddRequest);

    @POST("api/forum/reply/add")
    Call<ForumReplyAddResponse> forumReplyAdd(@Body ForumReplyAddRequest forumReplyAddRequest);

    @POST("api/forum/post/modify")
    Call<Void> forumPostModify(@Body ForumPostModifyRequest forumPostModifyRequest);

    @POST("api/forum/reply/modify")
    Call<Void> forumReplyModify(@Body ForumReplyModifyRequest forumReplyModifyRequest);

    /**
     * Post and reply deletion are separate paths with separate request types, and both return no
     * body.
     */
    @POST("api/forum/post/delete")
    Call<Void> forumPostDelete(@Body ForumPostDeleteRequest forumPostDeleteRequest);

    @POST("api/forum/reply/delete")
    Call<Void> forumReplyDelete(@Body ForumReplyDeleteRequest forumReplyDeleteRequest);

    /**
     * Reporting a post and reporting a reply likewise use separate paths and request types and
     * return no body.
     */
    @POST("api/forum/post/report")
    Call<Void> forumPostReport(@Body ForumPostReportRequest forumPostReportRequest);

    @POST("api/forum/reply/report")
    Call<Void> forumReplyReport(@Body ForumReplyReportRequest forumReplyReportRequest);
}
