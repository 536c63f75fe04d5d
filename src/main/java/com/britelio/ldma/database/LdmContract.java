/*
 * Defines the SQLite schema of the Ldm database as string constants. Each nested class holds one
 * table's name and column names, and each SQL_CREATE_ string joins those names with the type
 * suffixes into a CREATE TABLE statement. LdmDbHelper.onCreate runs the create strings, and
 * onUpgrade runs SQL_DELETE_ENTRIES before creating them again. The data sources build their
 * projections, selections and ContentValues keys from the same constants, so a value changed here
 * changes both the schema and every query that uses it. Every table has an INTEGER PRIMARY KEY
 * _id, which SQLite treats as the rowid that insert returns.
 */
package com.britelio.ldma.database;

import android.provider.BaseColumns;

/**
 * All members are static, so the class is read by name and needs no instance.
 */
public final class LdmContract {

    /**
     * Empty public constructor; an instance gives access to nothing beyond the static members.
     */
    public LdmContract() {
    }

    /**
     * Each type suffix starts with a space, so concatenation after a column name yields, for
     * example, "EntryId TEXT" rather than "EntryIdTEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * Named for Java's double but writes SQLite's REAL type, used for the XPoint and YPoint
     * columns of the branches and Events tables.
     */
    private static final String DOUBLE_TYPE = " REAL";
    /**
     * Separates column definitions; the last column of each statement is followed by " )" instead,
     * since a trailing comma before the parenthesis is an SQL syntax error.
     */
    private static final String COMMA_SEP = ",";

    /**
     * Joined, this reads CREATE TABLE UserProfile (_id INTEGER PRIMARY KEY,EntryId TEXT,ItemName
     * TEXT,Active INTEGER,UserProfileIndex INTEGER ). _id comes from BaseColumns, and as an
     * INTEGER PRIMARY KEY it aliases the rowid, so an insert that leaves it out gets the next free
     * number.
     */
    public static final String SQL_CREATE_USER_PROFILE =
            "CREATE TABLE " + UserProfileEntry.TABLE_NAME + " (" +
                    UserProfileEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    UserProfileEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    UserProfileEntry.COLUMN_NAME_ITEM_NAME + TEXT_TYPE + COMMA_SEP +
                    UserProfileEntry.COLUMN_NAME_ACTIVE + INTEGER_TYPE + COMMA_SEP +
                    UserProfileEntry.COLUMN_NAME_INDEX + INTEGER_TYPE +
                    " )";

    /**
     * TestListCategoriesDataSource puts only EntryId and ItemName into this table, so a column
     * added here stays null unless that data source's ContentValues and projection are extended
     * too.
     */
    public static final String SQL_CREATE_TEST_LIST_CATEGORIES =
            "CREATE TABLE " + TestListCategoriesEntry.TABLE_NAME + " (" +
                    TestListCategoriesEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    TestListCategoriesEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    TestListCategoriesEntry.COLUMN_NAME_ITEM_NAME + TEXT_TYPE +
                    " )";

    /**
     * Same three columns as the test list table: _id, then EntryId and ItemName as TEXT.
     */
    public static final String SQL_CREATE_PUBLICATION_CATEGORIES =
            "CREATE TABLE " + PublicationsEntry.TABLE_NAME + " (" +
                    PublicationsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    PublicationsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    PublicationsEntry.COLUMN_NAME_ITEM_NAME + TEXT_TYPE +
                    " )";

    /**
     * Layout shared by books, brochures, news_letters, expansions and press_releases: _id plus
     * EntryId, Header, ArHeader and pdfPath, all TEXT, so the row keeps a path string and not file
     * contents.
     */
    public static final String SQL_CREATE_BOOKS_CATEGORIES =
            "CREATE TABLE " + BooksEntry.TABLE_NAME + " (" +
                    BooksEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    BooksEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    BooksEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    BooksEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    BooksEntry.COLUMN_NAME_ITEM_PDFPATH + TEXT_TYPE +
                    " )";

    /**
     * Same column list as Books; each of these kinds gets its own table rather than a type column,
     * so each needs its own create, drop and entry class.
     */
    public static final String SQL_CREATE_BROCHURES_CATEGORIES =
            "CREATE TABLE " + brochuresEntry.TABLE_NAME + " (" +
                    brochuresEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    brochuresEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    brochuresEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    brochuresEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    brochuresEntry.COLUMN_NAME_ITEM_PDFPATH + TEXT_TYPE +
                    " )";

    /**
     * Same five-column layout again, under the table name news_letters.
     */
    public static final String SQL_CREATE_NEWS_LETTER_CATEGORIES =
            "CREATE TABLE " + news_lettersEntry.TABLE_NAME + " (" +
                    news_lettersEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    news_lettersEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    news_lettersEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    news_lettersEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    news_lettersEntry.COLUMN_NAME_ITEM_PDFPATH + TEXT_TYPE +
                    " )";

    /**
     * Differs from the other header tables only in its last column, details, which holds TEXT
     * where the others hold pdfPath.
     */
    public static final String SQL_CREATE_SCIENTIFIC_NEWS_CATEGORIES =
            "CREATE TABLE " + scientific_newsEntry.TABLE_NAME + " (" +
                    scientific_newsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    scientific_newsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    scientific_newsEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    scientific_newsEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    scientific_newsEntry.COLUMN_NAME_ITEM_details + TEXT_TYPE +
                    " )";


    /**
     * Same layout as Books, under the table name expansions.
     */
    public static final String SQL_CREATE_EXPANSIONS_CATEGORIES =
            "CREATE TABLE " + expansionsEntry.TABLE_NAME + " (" +
                    expansionsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    expansionsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    expansionsEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    expansionsEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    expansionsEntry.COLUMN_NAME_ITEM_PDFPATH + TEXT_TYPE +
                    " )";

    /**
     * Written here between expansions and press releases but created last in onCreate and dropped
     * last in SQL_DELETE_ENTRIES. Order does not matter, since no statement has a FOREIGN KEY or
     * otherwise refers to another table. VisitDate and Timestamp are TEXT, so an ORDER BY on them
     * compares strings character by character, not as dates.
     */
    public static final String SQL_CREATE_Result_list_CATEGORIES =
            "CREATE TABLE " + ResultListEntry.TABLE_NAME + " (" +
                    ResultListEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_PatientName + TEXT_TYPE + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_PatientNumber + TEXT_TYPE + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_ReportName + TEXT_TYPE + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_URL + TEXT_TYPE + COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_VisitDate + TEXT_TYPE+ COMMA_SEP +
                    ResultListEntry.COLUMN_NAME_ITEM_Timestamp + TEXT_TYPE +
                    " )";

    /**
     * Same header layout as Books for the press_releases table.
     */
    public static final String SQL_CREATE_PRESS_RELEASES_CATEGORIES =
            "CREATE TABLE " + press_releasesEntry.TABLE_NAME + " (" +
                    press_releasesEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    press_releasesEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    press_releasesEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    press_releasesEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    press_releasesEntry.COLUMN_NAME_ITEM_PDFPATH + TEXT_TYPE +
                    " )";

    /**
     * Keeps Header and ArHeader but puts url where Books has pdfPath and adds EnDesc and ArDesc,
     * seven columns counting _id.
     */
    public static final String SQL_CREATE_PROMOTIONS_CATEGORIES =
            "CREATE TABLE " + promotionsEntry.TABLE_NAME + " (" +
                    promotionsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_ITEM_URL + TEXT_TYPE + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_EN_DESC + TEXT_TYPE + COMMA_SEP +
                    promotionsEntry.COLUMN_NAME_AR_DESC + TEXT_TYPE +
                    " )";

    /**
     * Type is TEXT like TypeName, so with TEXT affinity a number put into it is stored as its text
     * form, for example 3 as "3".
     */
    public static final String SQL_CREATE_HEALTHY_TIPS_CATEGORIES =
            "CREATE TABLE " + healthy_tipsEntry.TABLE_NAME + " (" +
                    healthy_tipsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ITEM_HEADER + TEXT_TYPE + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ITEM_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ITEM_URL + TEXT_TYPE + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ITEM_Type + TEXT_TYPE + COMMA_SEP +
                    healthy_tipsEntry.COLUMN_NAME_ITEM_TypeName + TEXT_TYPE +
                    " )";

    /**
     * The only table without EntryId. PromotionId is INTEGER, unlike the TEXT EntryId columns
     * elsewhere, so comparisons on it are numeric. With no FOREIGN KEY clause, SQLite does not
     * check its value against any other table.
     */
    public static final String SQL_CREATE_ATTACHMENTS =
                    "CREATE TABLE " + AttachmentsEntry.TABLE_NAME + " (" +
                    AttachmentsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                            AttachmentsEntry.COLUMN_NAME_FILE_NAME + TEXT_TYPE + COMMA_SEP +
                            AttachmentsEntry.COLUMN_NAME_PROMOTION_ID + INTEGER_TYPE+
                    ")";

    /**
     * contactus stores EntryId, ItemName and url, all as TEXT.
     */
    public static final String SQL_CREATE_CONTACT_US_CATEGORIES =
            "CREATE TABLE " + contactusEntry.TABLE_NAME + " (" +
                    contactusEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    contactusEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    contactusEntry.COLUMN_NAME_ITEM_NAME + TEXT_TYPE + COMMA_SEP +
                    contactusEntry.COLUMN_NAME_ITEM_URL + TEXT_TYPE +
                    " )";

    /**
     * The widest table, with twelve columns after _id: names, address and phone numbers as TEXT,
     * XPoint and YPoint as REAL, and GovId and CountryId as INTEGER next to the TEXT GovName and
     * CountryName.
     */
    public static final String SQL_CREATE_BRANCHES_CATEGORIES =
            "CREATE TABLE " + branchesEntry.TABLE_NAME + " (" +
                    branchesEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_Address + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_MobileNo + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_Name + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_ArName + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_TelNo + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_XPoint + DOUBLE_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_YPoint + DOUBLE_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_GOV_ID + INTEGER_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_GOV_NAME + TEXT_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_COUNTRY_ID + INTEGER_TYPE + COMMA_SEP +
                    branchesEntry.COLUMN_NAME_ITEM_COUNTRY_NAME + TEXT_TYPE +
                    " )";

    /**
     * Only _id, Title and Message are created, in that order; NotificationsDataSource selects the
     * same three names in its projection.
     */
    public static final String SQL_CREATE_NOTIFICATIONS =
            "CREATE TABLE " + NotificationsEntry.TABLE_NAME + " (" +
                    NotificationsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    NotificationsEntry.COLUMN_NAME_ITEM_TITLE + TEXT_TYPE + COMMA_SEP +
                    NotificationsEntry.COLUMN_NAME_ITEM_MESSAGE + TEXT_TYPE +
                    " )";

    /**
     * Nine columns counting _id: EntryId, Header, ArHeader, Text, Url and Date as TEXT, then
     * XPoint and YPoint as REAL.
     */
    public static final String SQL_CREATE_EVENTS =
            "CREATE TABLE " + EventsEntry.TABLE_NAME + " (" +
                    EventsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_HEADER + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_ARHEADER + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_TEXT + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_DATE + TEXT_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_XPOINT + DOUBLE_TYPE + COMMA_SEP +
                    EventsEntry.COLUMN_NAME_EVENT_YPOINT + DOUBLE_TYPE +
                    " )";

    /**
     * One "DROP TABLE IF EXISTS" for each table onCreate makes, as SQLite drops one table a
     * statement. LdmDbHelper.onUpgrade and onDowngrade run them before calling onCreate.
     */
    public static final String[] SQL_DELETE_ENTRIES = {
            "DROP TABLE IF EXISTS " + UserProfileEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + TestListCategoriesEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + PublicationsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + BooksEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + brochuresEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + news_lettersEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + scientific_newsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + expansionsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + press_releasesEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + promotionsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + AttachmentsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + healthy_tipsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + contactusEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + branchesEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + NotificationsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + EventsEntry.TABLE_NAME,
            "DROP TABLE IF EXISTS " + ResultListEntry.TABLE_NAME
    };

    /**
     * Each entry class is abstract, so it cannot be instantiated. It implements BaseColumns, which
     * supplies the _ID ("_id") and _COUNT names; the create statements above use only _ID.
     */
    public static abstract class UserProfileEntry implements BaseColumns {

        /**
         * SQLite compares table names without regard to case, so no two TABLE_NAME values in this
         * contract may differ only in case.
         */
        public static final String TABLE_NAME = "UserProfile";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_NAME = "ItemName";
        public static final String COLUMN_NAME_ACTIVE = "Active";
        /**
         * INDEX is an SQL keyword, so a column named just Index would need quoting in every
         * statement; UserProfileIndex needs none.
         */
        public static final String COLUMN_NAME_INDEX = "UserProfileIndex";
    }

    /**
     * EntryId and ItemName repeat across entry classes; each constant belongs to its own table's
     * class, so the repeats never clash in SQL.
     */
    public static abstract class TestListCategoriesEntry implements BaseColumns {

        public static final String TABLE_NAME = "TestListCategories";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_NAME = "ItemName";
    }

    /**
     * Same two column names as TestListCategoriesEntry, kept as separate constants, so a change to
     * one table's names leaves the other's untouched.
     */
    public static abstract class PublicationsEntry implements BaseColumns {

        public static final String TABLE_NAME = "Publications";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_NAME = "ItemName";
    }

    public static abstract class BooksEntry implements BaseColumns {

        public static final String TABLE_NAME = "Books";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        /**
         * SQLite matches column names without regard to case, so a raw query naming PdfPath would
         * still find this pdfPath column.
         */
        public static final String COLUMN_NAME_ITEM_PDFPATH = "pdfPath";
    }

    /**
     * Same constants as BooksEntry, so the header-style tables can be read with the same column
     * names in each query.
     */
    public static abstract class brochuresEntry implements BaseColumns {

        public static final String TABLE_NAME = "brochures";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_PDFPATH = "pdfPath";
    }
    public static abstract class news_lettersEntry implements BaseColumns {

        public static final String TABLE_NAME = "news_letters";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_PDFPATH = "pdfPath";
    }
    public static abstract class scientific_newsEntry implements BaseColumns {

        public static final String TABLE_NAME = "scientific_news";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_details = "details";
    }
    public static abstract class ResultListEntry implements BaseColumns {

        public static final String TABLE_NAME = "resultList";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_PatientName = "PatientName";
        public static final String COLUMN_NAME_ITEM_PatientNumber = "PatientNumber";
        public static final String COLUMN_NAME_ITEM_ReportName = "ReportName";
        public static final String COLUMN_NAME_ITEM_URL = "URL";
        public static final String COLUMN_NAME_ITEM_VisitDate = "VisitDate";
        public static final String COLUMN_NAME_ITEM_Timestamp = "Timestamp";
    }

    public static abstract class expansionsEntry implements BaseColumns {

        public static final String TABLE_NAME = "expansions";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_PDFPATH = "pdfPath";
    }

    public static abstract class press_releasesEntry implements BaseColumns {

        public static final String TABLE_NAME = "press_releases";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_PDFPATH = "pdfPath";
    }

    public static abstract class promotionsEntry implements BaseColumns {

        public static final String TABLE_NAME = "promotions";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        /**
         * Lower-case url here and in healthy_tipsEntry and contactusEntry, URL in ResultListEntry
         * and Url in EventsEntry; SQLite treats them alike, but each is a separate Java constant.
         */
        public static final String COLUMN_NAME_ITEM_URL = "url";
        public static final String COLUMN_NAME_EN_DESC = "EnDesc";
        public static final String COLUMN_NAME_AR_DESC = "ArDesc";
    }

    /**
     * Has no EntryId constant, matching SQL_CREATE_ATTACHMENTS, which creates only _id, FileName
     * and PromotionId.
     */
    public static abstract class AttachmentsEntry implements BaseColumns {

        public static final String TABLE_NAME = "attachments";
        public static final String COLUMN_NAME_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_PROMOTION_ID = "PromotionId";
    }

    public static abstract class healthy_tipsEntry implements BaseColumns {

        public static final String TABLE_NAME = "healthy_tips";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_HEADER = "Header";
        public static final String COLUMN_NAME_ITEM_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_ITEM_URL = "url";
        public static final String COLUMN_NAME_ITEM_Type = "Type";
        public static final String COLUMN_NAME_ITEM_TypeName = "TypeName";
    }

    public static abstract class contactusEntry implements BaseColumns {

        public static final String TABLE_NAME = "contactus";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_NAME = "ItemName";
        public static final String COLUMN_NAME_ITEM_URL = "url";
    }

    public static abstract class branchesEntry implements BaseColumns {

        public static final String TABLE_NAME = "branches";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_Address = "Address";
        public static final String COLUMN_NAME_ITEM_MobileNo = "MobileNo";
        public static final String COLUMN_NAME_ITEM_Name = "Name";
        public static final String COLUMN_NAME_ITEM_ArName = "ArName";
        public static final String COLUMN_NAME_ITEM_TelNo = "TelNo";
        /**
         * XPoint and YPoint are REAL columns, so a double put into them is kept as an eight-byte
         * floating-point value.
         */
        public static final String COLUMN_NAME_ITEM_XPoint = "XPoint";
        public static final String COLUMN_NAME_ITEM_YPoint = "YPoint";
        /**
         * GovId and CountryId are INTEGER, while GovName and CountryName beside them are TEXT.
         */
        public static final String COLUMN_NAME_ITEM_GOV_ID = "GovId";
        public static final String COLUMN_NAME_ITEM_GOV_NAME = "GovName";
        public static final String COLUMN_NAME_ITEM_COUNTRY_ID = "CountryId";
        public static final String COLUMN_NAME_ITEM_COUNTRY_NAME = "CountryName";
    }

    /**
     * Title and Message are declared here in the reverse of the table's column order; this order
     * has no effect, since the schema follows SQL_CREATE_NOTIFICATIONS.
     */
    public static abstract class NotificationsEntry implements BaseColumns {

        public static final String TABLE_NAME = "Notifications";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_ITEM_MESSAGE = "Message";
        public static final String COLUMN_NAME_ITEM_TITLE = "Title";
    }

    public static abstract class EventsEntry implements BaseColumns {

        public static final String TABLE_NAME = "Events";
        public static final String COLUMN_NAME_ENTRY_ID = "EntryId";
        public static final String COLUMN_NAME_EVENT_HEADER = "Header";
        public static final String COLUMN_NAME_EVENT_ARHEADER = "ArHeader";
        public static final String COLUMN_NAME_EVENT_TEXT = "Text";
        public static final String COLUMN_NAME_EVENT_IMAGE_URL = "Url";
        public static final String COLUMN_NAME_EVENT_IMAGE_PATH = "ImagePath";
        /**
         * Date is the name of an SQLite function but not a reserved keyword, so it works as a
         * plain column name without quoting.
         */
        public static final String COLUMN_NAME_EVENT_DATE = "Date";
        public static final String COLUMN_NAME_EVENT_XPOINT = "XPoint";
        public static final String COLUMN_NAME_EVENT_YPOINT = "YPoint";
    }

}
