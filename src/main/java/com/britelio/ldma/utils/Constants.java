/*
 * Gathers shared string keys, numeric codes, label arrays and service endpoint addresses in one
 * class. Keys, codes and arrays are static, so they are read as Constants.NAME without an object.
 * Endpoint addresses are instance fields, each built by appending an operation path to the static
 * BASE_URL or USER_LOGIN_URL at the moment a Constants object is created. Reassigning either base
 * therefore affects only objects created afterwards. Nested classes group small integer code sets
 * that are read the same static way.
 */
package com.britelio.ldma.utils;

/**
 * Declares no constructor, so the implicit no-argument one is the only way to get the endpoint
 * fields. Static final fields holding literals are compile-time constants that Java copies into
 * the classes that read them, so changing one of their values needs those classes recompiled.
 * BASE_URL and USER_LOGIN_URL are not final, so they are read at run time instead.
 */
public class Constants {

    public static final String USER_ID_PARAM_KEY = "userName";
    /**
     * Only LOGIN_URL, USER_RESULTS_LIST_URL and RequestUserResults_URL are built on this base;
     * every other endpoint uses BASE_URL. It starts equal to BASE_URL, but the two can be
     * reassigned separately.
     */
    public static String USER_LOGIN_URL = "https://results.lab.example/service.svc";

	/**
	 * Read only while a Constants object is being constructed. Each endpoint field copies the
	 * concatenated string at that point, so assigning a new base later leaves existing objects
	 * with the old addresses.
	 */
	public static String BASE_URL = "https://results.lab.example/service.svc";


    /**
     * Only the string value of a key matters when it is matched. Java compares strings
     * case-sensitively, so keys that differ only in case, such as "username" and "Username", are
     * distinct.
     */
    public static final String GENERAL_APP_OWNER_PARAM_KEY = "applicationOwnerId";
    // ***************** parameters KEYS
    public static final String GENERAL_APP_VERSION_PARAM_KEY = "applicationVersion";

    public static final String USER_Login_info = "User_Profile";

    public static final String APPOINTMENT_PATIENTS_DATA = "APPOINTMENT_PATIENTS";
    public static final String APPOINTMENT_REQUEST_PARAM_KEY = "appointmentRequest";
    public static final String APPOINTMENT_REQUEST_DATA = "APPOINTMENT_REQUEST_DATA";
    public static final String APPOINTMENT_DATA = "APPOINTMENT_DATA";
    public static final String BUILD_VERSION_PREFS_KEY = "BUILD_VERSION";
    /**
     * Text form of USER_CENTER_TYPE_CODE. DOCTOR_PROFILE_TYPE ("3"), NON_LOGGED_PROFILE_TYPE
     * ("4"), PATIENT_PROFILE_TYPE ("2") and PAYER_PROFILE_TYPE ("1") mirror the other int codes
     * the same way. To compare with an int code, convert first: String.valueOf(5) equals "5".
     */
    public static final String CENTER_PROFILE_TYPE = "5";
    public static final String CLINICAL_GROUP_ID = "cliniclGroupId";
    public static final String COUNTRY_CODE_PARAM_KEY = "countryCode";
    public static final String COUNTRY_ID = "COUNTRY_ID";
    public static final String CURRENT_LOADED_PREFS_VERSION_KEY = "OLD_VERSION";
    public static final String CURRENT_LOADED_RESULT_VERSION = "CURRENT_LOADED_RESULT_VERSION";
    public static final String CURRENT_SERVER_PREFS_VERSION_KEY = "NEW_VERSION";
    public static final String DOB_PARAM_KEY = "DateofBirth";
    public static final String DOCTOR_PROFILE_TYPE = "3";
    public static final String EMAIL_PARAM_KEY = "email";
    public static final String EVENTS_DETAIL_PREFS_KEY = "EVENTS_DETAIL";
    public static final String EVENTS_HEADER_PREFS_KEY = "EVENTS_HEADER_NAME";
    public static final String FACEBOOK_ID_PARAM_KEY = "facebookId";
    public static final String GENDER_PARAM_KEY = "Gender";
    public static final String GOOGLE_ID_PARAM_KEY = "googleplusId";

    public static final String APPOINTMENT_ID_PARAM_KEY = "AppointmentID";
    public static final String GROUP_ID_PREFS_KEY = "GROUP_ID";
    public static final String GROUP_NAME_PREFS_KEY = "GROUP_NAME";
    // @SharedPrefs Data
    public static final String IMAGES_URLS_PREFS_KEY = "IMAGE_URLS";
    public static final String LAB_INFO_PREFS_KEY = "LAB_INFO";
    public static final String PATIENT_NO_PREFS_KEY = "PATIENT_NO";
    public static final String WHICH_ACTIVITY_TO_OPEN = "ACTIVITY_TO_OPEN";
    public static final String PROMOTION_DATA = "PROMOTION";
    /**
     * These are ISO 639-1 two-letter language codes, "ar" for Arabic and "en" for English.
     */
    public static final String LANGUAGE_AR = "ar";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_PREFS_KEY = "lang";
    /**
     * The value "mobileno" differs from MOBILE_NO_PARAM_KEY's "MobileNumber", so the two constants
     * name different keys.
     */
    public static final String MOBILENO_PARAM_KEY = "mobileno";
    public static final String MOBILE_NO_PARAM_KEY = "MobileNumber";
    public static final String ADDRESS_PARAM_KEY = "Address";
    /**
     * Holds the same value, "AreaId", as PATIENT_AREA_PARAM_KEY, so either constant produces the
     * identical key.
     */
    public static final String AREA_ID_PARAM_KEY = "AreaId";
    /**
     * Holds the same value, "CountryId", as PATIENT_COUNTRY_PARAM_KEY.
     */
    public static final String COUNTRY_ID_PARAM_KEY = "CountryId";
    public static final String GOV_ID_PARAM_KEY = "GovernorateID";
    public static final String GOV_PARAM_KEY = "Governorate";
    public static final String LAT_PARAM_KEY = "Latitude";
    public static final String LONG_PARAM_KEY = "Longitude";
    public static final String LOCATION_PARAM_KEY = "location";
    public static final String XPOINT_PARAM_KEY = "xpoint";
    public static final String YPOINT_PARAM_KEY = "ypoint";
    public static final String HOME_VISIT_PARAM_KEY = "parameter";
    public static final String IS_NEW_PARAM_KEY = "IsNew";
    public static final String ATTACHMENTS_PARAM_KEY = "Attachments";
    public static final String ATTACHMENTS_EXT_PARAM_KEY = "AttachmentsExtention";
    public static final String PASSWORD_PARAM_KEY = "Password";
    /**
     * Lower-case "username" is distinct from PATIENT_USERNAME_PARAM_KEY ("Username") and
     * U_NAME_PARAM_KEY ("UserName") under case-sensitive comparison.
     */
    public static final String USERNAME_PARAM_KEY = "username";
    public static final String USERPASSWORD_PARAM_KEY = "password";
    public static final String NAME_PARAM_KEY = "name";
    public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    public static final String NOTIFICATION_ID_PARAM_KEY = "id";
    public static final String SCIENTIFIC_DETAIL_PREFS_KEY = "SCIENTIFIC_DETAIL";
    public static final String SCIENTIFIC_HEADER_PREFS_KEY = "SCIENTIFIC_HEADER_NAME";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SUB_CAT_DETAIL_PREFS_KEY = "SUB_CATEGORY_DETAIL";
    public static final String SUB_CAT_NAME_PREFS_KEY = "SUB_CATEGORY_NAME";
    public static final String SURVEY_ID_PREFS_KEY = "SURVEY_ID";

    public static final String TEST_SETTINGS = "TEST_SETTINGS";
    public static final String TITLE_PARAM_KEY = "Title";
    public static final String USER_NAME_PARAM_KEY = "Name";
    public static final String USER_PASSWORD_PARAM_KEY = "userPassword";
    public static final String UPDATE_PATIENT_DATA_PARAM_KEY = "UpdateRequest";
    public static final String PATIENT_UPDATE_TYPE_PARAM_KEY = "Type";
    public static final String PATIENT_VAL_PARAM_KEY = "Value";


    public static final String UPDATE_PATIENT_DETAILS_PARAM_KEY = "UpdatedPatientDetails";
    public static final String PATIENT_ID_PARAM_KEY = "Id";
    public static final String PATIENT_USERNAME_PARAM_KEY = "Username";
    public static final String PATIENT_NAME_PARAM_KEY = "PatientName";
    public static final String PATIENT_NO_PARAM_KEY = "PatientNo";
    public static final String PATIENT_DOB_PARAM_KEY = "DOB";
    public static final String PATIENT_GOV_PARAM_KEY = "GovernrateId";
    public static final String PATIENT_AREA_PARAM_KEY = "AreaId";
    public static final String PATIENT_COUNTRY_PARAM_KEY = "CountryId";
    public static final String RESEND_ACTIVATION_TYPE_PARAM_KEY = "ResendRequestType";
    public static final String ACTIVATION_TYPE_PARAM_KEY = "ConfirmActivationType";
    public static final String REGISTRATION_REQUEST_PARAM_KEY = "registrationRequest";
    public static final String REGISTRATION_REQUEST = "REGISTRATION_REQUEST";
    public static final String REGISTRATION_DATA_PREFS_KEY = "REGISTRATION_DATA";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String USER_PROFILE_CHANGED_PREFS_KEY = "USER_PROFILE_CHANGED";
    /**
     * Together with the next four codes this takes the values 1 to 5 with no gaps. The
     * *_PROFILE_TYPE strings repeat the same numbers as text.
     */
    public static final int USER_DOCTOR_TYPE_CODE = 3;
    public static final int USER_PATIENT_TYPE_CODE = 2;
    public static final int USER_PAYER_TYPE_CODE = 1;
    public static final int USER_NON_TYPE_CODE = 4;
    public static final int USER_CENTER_TYPE_CODE = 5;
    public static final String USER_TYPE_ID_PARAM_KEY = "userTypeId";
    /**
     * Same value, "userId", as USER_USERID_KEY.
     */
    public static final String USER_SERVER_ID_PARAM_KEY = "userId";
    public static final String USER_TYPE_PARAM_KEY = "userType";


    // user search results list Attributes
    public static final String SEARCH_KEY_KEY = "searchKey";
    public static final String SEARCH_START_DATE_KEY = "dateFrom";
    public static final String SEARCH_END_DATE_KEY = "dateTo";
    public static final String SECURITY_CODE_PARAM_KEY = "SecurityCode";

    public static final int REQUEST_CODE_RESULT_LIST = 1;
    // responses
    public static final String RESPONSE_SUCCESS_RESULT_CODE = "200";
    /**
     * Holds the same "400" as RESPONSE_NO_DATA_ERROR_CODE, so a test against either constant
     * matches exactly the same responses.
     */
    public static final String RESPONSE_INVALID_USERNAME_PASS = "400";

    public static final String RESPONSE_NO_DATA_ERROR_CODE = "400";
    public static final String RESPONSE_ACTIVATION_ERROR_CODE = "401";
    public static final String RESPONSE_EXCEPTION_ERROR_CODE = "404";
    public static final String RESPONSE_DOWNLOAD_ERROR_CODE = "405";
    // device types
    public static final String USER_DEVICE_TYPE = "deviceType";
    public static final int GCM_TYPE_CODE = 1;
    public static final int APNS_TYPE_CODE = 2;
    //	Permissions Requests
    public static final int WRITE_EXTERNAL_STORAGE = 0;
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final int PERMISSIONS_REQUEST_REQUEST_LOCATION = 2;
    // request parameters attributes
    public static final String USER_USERID_KEY = "userId";
    public static final String FILE_ID_KEY = "resultFileId";
    public static final String PATIENT_NAME_KEY = "patientName";
    public static final String FILE_URL_KEY = "resultFileUrl";
    public static final String FILE_NAME_KEY = "resultFileName";
    public static final String PDF_URL_EXTRA = "PDF_URL";
    public static final String USER_RESULT_ID_KEY = "ResultId";
    public static final String USER_RESULT_ACCESSION_NUMBER = "AccNum";
    /**
     * Latitude goes under "XPoint" and longitude under "YPoint". These differ in case from
     * XPOINT_PARAM_KEY and YPOINT_PARAM_KEY, so they are different keys.
     */
    public static final String USER_LAT_KEY = "XPoint";
    public static final String USER_LONG_KEY = "YPoint";
    public static final String AUTH_CODE_KEY = "authCode";
    /**
     * Each prefix ends in an underscore, so joining it to an identifier keeps a separator. For
     * example, PDF_RESULT_PREFIX + 42 gives "result_42".
     */
    public static final String PDF_BROCHURES_PREFIX = "brochures_";
    public static final String PDF_BOOKS_PREFIX = "books_";
    public static final String PDF_NEWSLETTER_PREFIX = "newsletter_";
    public static final String PDF_RESULT_PREFIX = "result_";
    public static final String PDF_HEALTH_PREFIX = "health_";
    public static final String PDF_PROMOTIONS_PREFIX = "promotions_";
    /**
     * The three request numbers 103, 104 and PAGING_REQUEST_KEY_CONST's 109 are distinct, so each
     * compares unequal to the others.
     */
    public static final int LOAD_USER_RESULTS_REQUEST_KEY_CONST = 103;
    public static final int LOAD_TEST_LIST_REQUEST_KEY_CONST = 104;
    public static final int RESULT_RECEIVED = 0;

    public static final String HOST_URL_PREFS_KEY = "HOST_URL";
    public static final String LOGIN_URL_PREFS_KEY = "LOGIN_URL";
    public static final String NAV_DRAWER_SELECTED_ITEM = "NAV_DRAWER_SELECTED_ITEM";
    public static final String USER_TOKEN_KEY = "tokenId";
    public static final String USER_TOKEN_PREFS_KEY = "USER_TOKEN_PREFS_KEY";
    public static final String USER_EMAIL_PARAM_KEY = "Email";
    public static final String USER_DOB_PARAM_KEY = "Dob";
    public static final String PHONE_PARAM_KEY = "Phone";
    public static final String MOBILE_USERNAME_PARAM_KEY = "MobileUserName";
    public static final String QUESTION_ID = "questionId";
    public static final String updateQuestion_PARAM_KEY = "updateQuestion";
    public static final String surveyanswer_PARAM_KEY = "surveyanswer";
    public static final String NEW_QUESTION_PARAM_KEY = "newQuestion";
    // constants
    public static final int URL = 1;
    public static final int USER_LOCATION_TYPE_CODE = 6;
    public static final int NEW_REPLIED_QUESTION = 1;
    public static final int NO_ACTION = 0;
    public static final String SURVEY_TITLE = "SURVEY_TITLE";
    public static final String PAGE_NAME = "PAGE_NAME";
    /**
     * Page labels contain spaces and capitals, and match only text written exactly the same way.
     */
    public static final String PAGE_MY_HEALTH = "My Health";
    public static final String PAGE_NEWS = "News";
    public static final String PAGE_SERVICES = "Our Services";
    public static final String PAGE_BRANCHES = "Branches";
    public static final String PAGE_CONTACT_US = "Contact Us";
    public static final String HomeScreenItems_KEY = "Home_screen_items";
    /**
     * Holds 15 names in a fixed order: index 0 is "NewsLetter" and index 14 is "ScientificNews".
     * Appending a name keeps earlier indices stable, while inserting one shifts every later index.
     * The final modifier fixes only the array reference, so its elements can still be reassigned.
     */
    public static final String ITEMS[] = {"NewsLetter", "Books", "Brochures", "PressRelease", "Expansions", "Events", "Publications", "Contacts", "Tests", "Labs", "Promotions", "LabInfo", "HealthTips", "Images", "ScientificNews"};

    /**
     * Indexed directly by status code, with names starting at index 1. For example,
     * QUESTION_STATUS[3] is "Replied" and [4] is "Read". A code below 0 or above 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String QUESTION_STATUS[] = {"", "New", "Updated", "Replied", "Read"};
    /**
     * Indexed the same way: [1] is "Open" and [2] is "Closed". Any index above 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String SURVEY_STATUS[] = {"", "Open", "Closed"};

    public static final String PAGE_INDEX_KEY = "pageIndex";
    public static final String PAGE_SIZE_KEY = "pageSize";
    public static final int PAGING_REQUEST_KEY_CONST = 109;
    public static final String PAGE_PUBLUCATIONS = "Page_Publications";
    public static final String PAGE_EVENTS = "Page_Events";
    public static final String PAGE_FEEDBACK = "Page_Feedback";
    /**
     * Notification names use underscores where the PAGE_* labels use spaces. For example,
     * "My_Health" never equals PAGE_MY_HEALTH's "My Health".
     */
    public static final String NotificationMy_Health = "My_Health";
    public static final String NotificationTest_List = "Test_List";
    public static final String NotificationBranch_Locator = "Branch_Locator";
    public static final String NotificationPromotions = "Promotions";
    public static final String NotificationEvents = "Events";
    public static final String NotificationExpansions = "Expansions";
    public static final String NotificationSurveys = "Surveys";
    public static final String NotificationPublications = "Publications";
    public static final String NotificationFeedback = "Feedback";
    public static final String NotificationHome_Visits = "Home_Visits";
    public static final String NotificationReservations = "Reservations";
    public static final String NotificationAsk_Doctor = "Ask_Doctor";
    public static final String NotificationContact_Us = "Contact_Us";
    /**
     * Same size, 30, as PAGE_SIZE.
     */
    public final static int TEST_LIST_PAGE_SIZE = 30;
    // Push Notification Values
    public static final String USER_PUSH_NOTIFICATION_TYPE = "notificationType";
    public static final String REG_ID_PARAM_KEY = "RegId";
    public static final String VITAL_SIGN_DATE_PREFS_KEY = "VITAL_DATE";
    public static final String VITAL_SIGN_REG_ID_PREFS_KEY = "VITAL_REG_ID";
    public static final String VISIT_DATE_PARAM_KEY = "VisitDate";
    public static final String U_NAME_PARAM_KEY = "UserName";
    public static final String NON_LOGGED_PROFILE_TYPE = "4";
    public static final String PATIENT_PROFILE_TYPE = "2";
    public static final String PAYER_PROFILE_TYPE = "1";
    //Surveys
    public String SURVEY_LIST_URL = BASE_URL + "/GetSurveyList";
    public String GET_SURVEY_DETAILS_URL = BASE_URL + "/GetSurveyDetails";
    public static final String USER_NEWPASSWORD_KEY = "newPassword";
    public static final String USER_OLDPASSWORD_KEY = "oldPassword";
    public static final String RESULT_PDF_URLS_EXTRA = "urls";
    public static final String RESULT_PDF_VISIT_TIME_EXTRA = "visit_time";
    // PAGING
    public static final int PAGE_SIZE = 30;
    /**
     * The page index constant is 2, not 1.
     */
    public static final int PAGE_INDEX = 2;
    /**
     * Neither static nor final is missing here: it is static but not final. Any assignment
     * therefore changes the key seen by every later reader, and it is not copied into the classes
     * that read it.
     */
    public static String RELATIVE_ID_PARAM_KEY = "relativeId";
    public static final String PATIENT_UPDATE = "PATIENT_UPDATE";
    // Push Notification KEYS
    public static final String NOTIFICATION_UPDATED = "notificationUpdated";

    /**
     * Each endpoint from here on is its base string plus a slash and an operation name. This one
     * is BASE_URL followed by "/GetWebResultVersion".
     */
    public String WEB_RESULT_VERSION_URL = BASE_URL + "/GetWebResultVersion";
    public String ALL_IMAGES_URL = BASE_URL + "/GetAllImages";
    public String USER_PROFILE_URL = BASE_URL + "/GetUserProfile";
    public String TEST_CATEGORIES_URL = BASE_URL + "/GetClinicalGroups";
    public String TEST_SUB_CATEGORY_URL = BASE_URL + "/GetPageServicesByClinicalGroupWithApiResult";
    public String SAVE_USER_TOKEN_URL = BASE_URL + "/SaveUserToken";
    /**
     * Built on USER_LOGIN_URL rather than BASE_URL, so redirecting logins only needs that base
     * changed before a Constants object is created.
     */
    public String LOGIN_URL = USER_LOGIN_URL + "/login";
    public String REGISTRATION_URL = BASE_URL + "/Register";
    /**
     * Also built on USER_LOGIN_URL, while the related SEARCH_RESULT_LIST_URL and
     * DOWNLOAD_RESULT_FILE_URL follow BASE_URL.
     */
    public String USER_RESULTS_LIST_URL = USER_LOGIN_URL + "/RequestUserResultsList";
    public String DOWNLOAD_RESULT_FILE_URL = BASE_URL + "/RequestDownloadResultFile";
    public String LOAD_LABPRATORY_LOCATION_URL = BASE_URL + "/GetNeariestLabs";
    public String LOAD_ALL_LABS_URL = BASE_URL + "/GetAllLabs";
    public String SEARCH_RESULT_LIST_URL = BASE_URL + "/SearchResiltList";
    public String TEST_LIST_URL = BASE_URL + "/GetLoadedServicesCategorizedByClinicalGroup";
    public String TEST_LIST_URL_SORT = BASE_URL + "/GetLoadedServicesAlphaptical";
    public String CONTACT_US_URL = BASE_URL + "/GetContacts";
    public String SCIENTIFIC_NEWS_URL = BASE_URL + "/GetScientificScientificNews";
    public String EVENTS_URL = BASE_URL + "/GetScientificEvents";
    public String EXPANSIONS_URL = BASE_URL + "/GetScientificExpansions";
    public String PUBLICATION_URL = BASE_URL + "/GetPulications";
    public String PRESS_RELEASE_URL = BASE_URL + "/GetScientificPressRelease";
    public String BROCHURES_URL = BASE_URL + "/GetScientificBrochures";
    public String BOOKS_URL = BASE_URL + "/GetScientificBooks";
    public String NEWSLETTER_URL = BASE_URL + "/GetScientificNewsLetter";
    public String LOAD_LABORATORY_GROUPED_LOCATIONS_URL = BASE_URL + "/GetAllLabsCategorizedByCity";
    public String PUSH_NOTIFICATIONS_URL = BASE_URL + "/HandleUserNotifications";
    public String CAHNGE_USER_PASSWORD = BASE_URL + "/changeUserPassword";
    public String GetAllHealthTips_URL = BASE_URL + "/GetAllHealthTips";
    public String LAB_INFO_URL = BASE_URL + "/GetLabInfo";
    public String GetPromotions_URL = BASE_URL + "/GetPromotions";
    public String GetUserbyId_URL = BASE_URL + "/GetUserbyId";
    public String GetPatientTitles_URL = BASE_URL + "/GetPatientTitles";
    public String RequestHomeVisit_URL = BASE_URL + "/RequestHomeVisit";
    /**
     * Built on USER_LOGIN_URL, whereas GetUserResult_URL and GetUserResultByAccession_URL below
     * are built on BASE_URL.
     */
    public String RequestUserResults_URL = USER_LOGIN_URL + "/RequestUserResults";
    public String SubmitNewQuestion_URL = BASE_URL + "/SubmitNewQuestion";
    public String UpdateDoctorQuestion_URL = BASE_URL + "/UpdateDoctorQuestion";
    public String ASK_DOCTORS_URL = BASE_URL + "/GetQuestionsList";
    public String GET_QUESTION_URL = BASE_URL + "/GetQuestion";

    public String LoadUserNotificationSetting_URL = BASE_URL + "/LoadUserNotificationSetting";
    public String GetNewNotificationsCount_URL = BASE_URL + "/GetNewNotificationsCount";
    public String SaveUserNotificationSetting_URL = BASE_URL + "/SaveUserNotificationSetting";
    public String RemoveUserToken_URL = BASE_URL + "/RemoveUserToken";
    public String SubmitSurveyAnswer_URL = BASE_URL + "/SubmitSurveyAnswer";
    public String DELETE_QUESTION_URL = BASE_URL + "/DeleteQuestions";

    public String GetUserLatestNotificatons_URL = BASE_URL + "/GetUserLatestNotificatons";
    public String UpdateUserNotficationStatus_URL = BASE_URL + "/UpdateUserNotficationStatus";
    public String PATIENT_REGISTER_URL = BASE_URL + "/ValidatePatientNo";
    public String RESEND_ACTIVATION_CODE_URL = BASE_URL + "/ResendActivationCode";
    public String SEND_ACTIVATION_CODE_URL = BASE_URL + "/ConfirmActivationCode";
    public String GET_DOCTOR_PROFILE_URL = BASE_URL + "/GetDoctorDetails";
    public String GET_PAYER_PROFILE_URL = BASE_URL + "/GetPayerDetails";
    public String UPDATE_PATIENT_PROFILE_URL = BASE_URL + "/UpdatePatientProfile";
    public String GET_PATIENT_PROFILE_URL = BASE_URL + "/GetPatientDetails";
    public String UPDATE_PATIENT_DATA_REQUEST_URL = BASE_URL + "/UpdateRequest";
    public String PATIENT_CREATE_ACCOUNT_URL = BASE_URL + "/AddNewRegistrationRequest";
    public String PATIENT_CHANGE_EMAIL_URL = BASE_URL + "";
    public String GetCountryList_URL = BASE_URL + "/GetCountryList";
    public String GetGovernorateList_URL = BASE_URL + "/GetGovernorateList";
    public String GetAreaList_URL = BASE_URL + "/GetAreaList";
    public String CANCEL_ACTIVATION_REQUEST_URL = BASE_URL + "/CancelRequest";
    public String GET_VITAL_SIGNS_LIST_URL = BASE_URL + "/Get_VisitDatesForPatient";
    public String GET_VITAL_SIGN_BY_REG_ID_URL = BASE_URL + "/Get_VitalSignByRegId";
    public String ValidateForgetUserName_URL = BASE_URL + "/ValidateForgetUserName";
    public String ValidateForgetPassword_URL = BASE_URL + "/ValidateForgetPassword";
    public String ChangeUserAndPassword_URL = BASE_URL + "/ChangeUserAndPassword";
    public String GetUserResult_URL = BASE_URL + "/GetUserResult";
    public String GetUserResultByAccession_URL = BASE_URL + "/RequestUserResultsByAccNum";
    public String APPOINTMENTS_URL = BASE_URL + "/GetAppointmentlist";
    public String validateRelative_URL = BASE_URL + "/validateRelative";
    public String SubmitAppointment_URL = BASE_URL + "/SubmitAppointment";
    public String CancelAppointment_URL = BASE_URL + "/CancelAppointment";
    public String UpdateAppointment_URL = BASE_URL + "/UpdateAppointment";
    public String GetServiceListSetting_URL = BASE_URL + "/GetServiceListSetting";
    public String GetAppointmentbyID_URL = BASE_URL + "/GetAppointmentbyID";
    public String GetPageStandardServicesList_URL = BASE_URL + "/GetPageStandardServicesList";
    public String GetPageServices_URL = BASE_URL + "/GetPageServices";
    public String ChangeMobileUserNameAndPassword_URL = BASE_URL + "/ChangeMobileUserNameAndPassword";
    public static final String ACTIVATION_CODE_PARAM_KEY = "ActivationCode";
    /**
     * A name stored as a string value, unlike the int codes below it.
     */
    public static final String ACTIVATION_COUNTER = "ACTIVATION_COUNTER";
    public static final String MOBILE_USERNAME_PREFS_KEY = "MOBILE_USER_NAME";
    public static final String ASK_DOCTOR_ID_PREFS_KEY = "ASK_DOCTOR_ID";
    /**
     * The three notification settings are numbered 1 to 3 in order: all notifications, critical
     * only, and none.
     */
    public static final int Notification_setup_All = 1;
    public static final int Notification_setup_Critical = 2;
    public static final int Notification_setup_No_Notification = 3;

    /**
     * An inner class, yet its compile-time int constants can be read as
     * Constants.AppointmentStatus.PENDING without any Constants object.
     */
    public class AppointmentStatus {
        public static final int CANCELLED = 0;
        public static final int PENDING = 1;
        public static final int REGISTERED = 2;
    }

    /**
     * Gender codes start at 1, so 0 matches neither MALE nor FEMALE.
     */
    public class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    /**
     * Six outcome codes numbered 0 to 5 with no gaps, where 0 is Undefined.
     */
    public class SubmitPatientNoEnum {
        public static final int Undefined = 0;
        public static final int AlreadyRegisteredAsMobileUser = 1;
        public static final int ExistsInLDMWithValidEmailOrNumber = 2;
        public static final int ExistsInLDMWithNoEmailOrNumber = 3;
        public static final int DoesntExistsInLDM = 4;
        public static final int PendingUser = 5;
    }

    /**
     * Request kinds numbered 1 to 3.
     */
    public class RequestType {
        public static final int AddRegistration = 1;
        public static final int UpdateRegistration = 2;
        public static final int ForgetUserNameOrPassword = 3;
    }

    /**
     * Update kinds numbered 1 to 4, each naming the single field that changes.
     */
    public class PatientUpdateType {
        public static final int Password = 1;
        public static final int Username = 2;
        public static final int MobileNumber = 3;
        public static final int EmailAddress = 4;
    }

    /**
     * Appointment owner codes: SELF is 0 and RELATIVE is 1.
     */
    public class AppointmentType {
        public static final int SELF = 0;
        public static final int RELATIVE = 1;
    }

    /**
     * Two settings: LDM is 0 and WebResult is 1.
     */
    public class StandardServiceSetting {
        public static final int LDM = 0;
        public static final int WebResult = 1;
    }
}
