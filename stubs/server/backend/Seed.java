// Part of the backend stand-in: the small data set it starts with (clinics, accounts, articles, notices, forms).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Shapes.obj;

public final class Seed {
    private Seed() {
    }

    /** Where the stand-in serves its pictures (media?name=...). */
    public static final String BASE = "http://127.0.0.1:" + Integer.getInteger("backend.port", 8089) + "/";

    public static final String CLINIC_ID = "1";
    public static final String CLINIC_CODE = "NORSATO1";
    public static final String CLINIC2_ID = "2";
    public static final String CLINIC2_CODE = "NSKIN2";
    /** User ids (table "users"); the doctor's id is also the one the health check-up asks for. */
    public static final int DOCTOR_ID = 121;
    public static final int PATIENT_ID = 122;
    public static final String DOCTOR_EMAIL = "doctor@example.com", DOCTOR_PASSWORD = "doctor123";
    public static final String PATIENT_EMAIL = "patient@example.com", PATIENT_PASSWORD = "patient123";
    public static final String PATIENT_PHONE = "9876543210";

    static String media(String name) {
        return BASE + "media?name=" + name;
    }

    static void load(Store store) {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        JsonArray permissions = new JsonArray();
        String[] options = {"Blog", "Astrology", "Measure & Analysis", "Consultation", "Appointment", "Water Drinking", "Step Counter"};
        for (int i = 0; i < options.length; i++) permissions.add(obj("optionId", i + 1, "optionValue", options[i]));
        store.insert("clinics", obj("id", 1, "ccode", CLINIC_CODE, "name", "Norsato Skin Clinic", "phoneNumber", "+91 80 4000 1000",
                "address", "12 MG Road, Bengaluru", "image", media("clinic1.png"), "campaignId", "1", "permissions", permissions,
                "about", "<h3>Norsato Skin Clinic</h3><p>Dermatology, skin care and beauty advice since 2010.</p>",
                "outA", "1", "remA", "1", "fBook", "1", "insta", "1",
                "banners", array(obj("img", media("banner1.png"), "url", BASE + "apilanding.php?api=getAboutUsByScid&scid=1"),
                        obj("img", media("banner2.png"), "url", BASE + "apilanding.php?api=getAboutUsByScid&scid=1"))));
        JsonArray fewer = new JsonArray();
        fewer.add(permissions.get(0));
        fewer.add(permissions.get(3));
        fewer.add(permissions.get(4));
        store.insert("clinics", obj("id", 2, "ccode", CLINIC2_CODE, "name", "City Derma Care", "phoneNumber", "+91 22 4000 2000",
                "address", "4 Hill Road, Mumbai", "image", media("clinic2.png"), "campaignId", "", "permissions", fewer,
                "about", "<h3>City Derma Care</h3><p>A neighbourhood skin clinic.</p>",
                "outA", "1", "remA", "0", "fBook", "0", "insta", "0", "banners", new JsonArray()));

        store.insert("users", obj("id", DOCTOR_ID, "uuid", "d0c70121-0000-4000-8000-000000000121", "email", DOCTOR_EMAIL,
                "password", DOCTOR_PASSWORD, "fName", "Asha", "lName", "Rao", "userName", "Dr. Asha Rao", "phoneNumber", "9000000121",
                "gender", "Female", "age", 41, "roleId", 5, "scid", 1, "clinics", array(1, 2), "uniqueCode", "ASHA121",
                "loginType", "normal", "registrationDate", now - 400 * day, "profileImage", media("doctor121.png"),
                "specialization", "Dermatologist", "specializationType", "1", "clinicType", "1", "experience", "15",
                "qualification", "MBBS, MD (Dermatology)", "yearOfPassing", "2008", "consultationFee", "500", "details", "Skin, hair and nail specialist.",
                "officeAddress", "12 MG Road, Bengaluru", "medicalCouncilId", "KMC-44521", "city", "Bengaluru", "onVacation", false));
        store.insert("users", obj("id", PATIENT_ID, "uuid", "9a71e122-0000-4000-8000-000000000122", "email", PATIENT_EMAIL,
                "password", PATIENT_PASSWORD, "fName", "Priya", "lName", "Shah", "userName", "Priya Shah", "phoneNumber", PATIENT_PHONE,
                "phoneVerified", true, "gender", "Female", "age", 29, "dateOfBirth", "1996", "roleId", 4, "scid", 1, "clinics", array(1),
                "uniqueCode", "PRIYA122", "loginType", "normal", "registrationDate", now - 30 * day, "colorType", 3,
                "livingEnvironment", "Urban", "residentCity", "Bengaluru", "allergic", false, "allergicDetails", "", "points", 120,
                "consultingDoctor", DOCTOR_ID));

        String[] categories = {"Skin Care", "Hair Care", "Nutrition", "Lifestyle"};
        for (String c : categories) store.insert("categories", obj("categoryName", c));
        String[][] blogs = {
                {"Skin Care", "Five habits for healthy skin", "<p>Cleanse gently twice a day, moisturise, use sunscreen every morning, sleep well and drink enough water.</p>", ""},
                {"Skin Care", "Choosing a sunscreen", "<p>Pick a broad-spectrum SPF 30 or higher and reapply every two hours outdoors.</p>", ""},
                {"Hair Care", "Why hair falls in monsoon", "<p>Humidity and fungal infections weaken hair roots. Keep the scalp dry and clean.</p>", ""},
                {"Nutrition", "Foods that help your skin glow", "<p>Vitamin C from citrus, omega-3 fats from nuts and fish, and plenty of vegetables.</p>", ""},
                {"Lifestyle", "Sleep and your skin", "<p>Skin repairs itself at night; seven to eight hours of sleep show on your face.</p>", ""},
                {"Skin Care", "A simple night routine (video)", "<p>Our doctor shows a three-step routine.</p>", "https://www.youtube.com/watch?v=dQw4w9WgXcQ"}};
        for (int i = 0; i < blogs.length; i++)
            store.insert("blogs", obj("type", "blog", "categoryName", blogs[i][0], "blogTitle", blogs[i][1], "blogDesc", blogs[i][2],
                    "youtubeUrl", blogs[i][3], "blogImagePath", media("blog" + (i + 1) + ".png"), "blogTime", now - (i + 1) * day,
                    "blogAuthorId", DOCTOR_ID, "scid", 1, "viewCount", 10 * (i + 1), "recommended", i < 3,
                    "actionType", i == 0 ? "water_drinking" : "", "actionText", i == 0 ? "Track water" : "", "actionBtnRequired", i == 0 ? "1" : "0"));

        store.insert("notices", obj("type", "notice", "scid", 1, "title", "Welcome to Norsato Skin Clinic",
                "desc", "<p>Book an appointment or consult our dermatologist from the app.</p>", "image", media("notice1.png"),
                "time", now - 2 * day, "campaignId", "", "actionText", "", "incentive_type", "sb_points", "doctorId", DOCTOR_ID));
        store.insert("notices", obj("type", "special_package", "scid", 1, "title", "Monsoon skin check-up package",
                "desc", "<p>A full skin analysis with a dermatologist at a special price.</p>", "image", media("notice2.png"),
                "time", now - day, "campaignId", "1", "actionText", "Join", "incentive_type", "coupon",
                "listPrice", "1500", "sellingPrice", "999", "discountPercent", "33", "doctorId", DOCTOR_ID, "couponCode", "MONSOON33"));
        store.insert("notices", obj("type", "notice", "scid", 1, "title", "Clinic gift for members",
                "desc", "<p>Show the clinic password at the desk to redeem a free sunscreen sample.</p>", "image", media("notice3.png"),
                "time", now, "campaignId", "2", "actionText", "Redeem", "incentive_type", "clinic_gift", "password", "GIFT2024", "doctorId", DOCTOR_ID));

        String[][] products = {{"Skin Care", "Gentle foaming cleanser", "450", "399"}, {"Skin Care", "SPF 50 sunscreen gel", "650", "549"},
                {"Skin Care", "Hydrating night cream", "900", "799"}, {"Hair Care", "Anti-dandruff shampoo", "380", "340"},
                {"Nutrition", "Vitamin C chewables", "300", "270"}};
        for (int i = 0; i < products.length; i++)
            store.insert("products", obj("ctg", products[i][0], "ctgId", java.util.Arrays.asList(categories).indexOf(products[i][0]) + 1,
                    "title", products[i][1], "mrp", products[i][2], "selpr", products[i][3], "rating", "4.5", "img", media("product" + (i + 1) + ".png")));

        String[][] tips = {
                {"Drink water through the day", "Eight glasses of water keep your skin supple.", "water_drinking"},
                {"Walk a little more", "A short walk boosts blood flow to the skin.", "step_counter"},
                {"Ask a dermatologist", "A persistent rash deserves an expert's look.", "consultation"}};
        for (String[] t : tips) store.insert("beautyTips", obj("title", t[0], "description", "<p>" + t[1] + "</p>",
                "image", media("tip.png"), "actionType", t[2], "actionText", "Go"));

        String[] signs = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
        String[] moods = {"bold", "steady", "curious", "caring", "radiant", "careful", "balanced", "intense", "free", "patient", "original", "gentle"};
        for (int i = 0; i < signs.length; i++)
            store.insert("horoscopes", obj("name", signs[i], "text", "A " + moods[i] + " day. Keep your skin routine simple and drink enough water."));

        String[][] faqs = {
                {"How do I book an appointment?", "Open Appointments, pick a doctor and a free slot."},
                {"How do I measure my skin?", "Tap Measure on the home screen and follow the camera guide."},
                {"How do I change my password?", "Open Profile, Edit profile, then Change password."}};
        for (String[] f : faqs) store.insert("faqs", obj("question", f[0], "ans", f[1]));

        store.insert("profileQuestions", obj("id", 1, "question", "What brings you here?",
                "options", options(1, "Skin care", "Hair care", "Consult a doctor", "Track my habits")));
        store.insert("profileQuestions", obj("id", 2, "question", "Your skin concerns",
                "options", options(5, "Acne", "Pigmentation", "Dryness", "Ageing", "Sensitivity", "Dark circles")));

        String[] levels = {"Never", "Rarely", "Sometimes", "Often"};
        String[] sensitivity = {"Does your skin sting after applying products?", "Does your skin turn red in the sun?",
                "Do you get rashes from jewellery or fabrics?", "Does your skin itch after a hot shower?",
                "Do fragrances irritate your skin?", "Does your face flush with spicy food?",
                "Do you get bumps after shaving or waxing?", "Does cold wind make your skin sore?"};
        for (int i = 0; i < sensitivity.length; i++) survey(store, "ALLERGY_SURVEY", i + 1, sensitivity[i], levels);
        String[] type = {"How does your skin feel a few hours after washing?", "How shiny is your forehead by noon?",
                "How visible are your pores?", "How often do you get flaky patches?"};
        String[] typeLevels = {"Tight and dry", "Comfortable", "Oily in the T-zone", "Oily all over"};
        for (int i = 0; i < type.length; i++) survey(store, "TYPE_SURVEY", i + 1, type[i], typeLevels);
        survey(store, "SKIN_SENSITIVITY", 1, "How sensitive is your skin?", new String[]{"Not sensitive", "Slightly sensitive", "Sensitive", "Very sensitive"});
        survey(store, "SKIN_TYPE", 2, "What is your skin type?", new String[]{"Dry", "Normal", "Combination", "Oily"});

        String[][] results = {
                {"sensitivity", "1", "Resistant", "Your skin rarely reacts.", "Most products suit you.", "Keep using sunscreen."},
                {"sensitivity", "2", "Slightly sensitive", "Your skin reacts now and then.", "Patch-test new products.", "Avoid strong fragrance."},
                {"sensitivity", "3", "Sensitive", "Your skin reacts often.", "Choose fragrance-free products.", "Moisturise twice a day."},
                {"sensitivity", "4", "Very sensitive", "Your skin reacts to many triggers.", "See a dermatologist for a plan.", "Keep routines minimal."},
                {"type", "1", "Dry", "Your skin makes little oil.", "Use a rich moisturiser.", ""},
                {"type", "2", "Normal", "Your skin is balanced.", "Keep a simple routine.", ""},
                {"type", "3", "Combination", "Oily T-zone, dry cheeks.", "Use a light gel moisturiser.", ""},
                {"type", "4", "Oily", "Your skin makes a lot of oil.", "Use oil-free products.", ""}};
        for (String[] r : results) store.insert("skinResults", obj("kind", r[0], "level", r[1], "name", r[2],
                "description", r[3], "tip", r[4], "tip1", r[5]));

        // The form scores the answers by position: five sensitivity questions (master 9), four skin-type questions (master 10).
        String[] q9 = {"Does your skin sting with new products?", "Does your skin redden easily?", "Does your skin itch in dry weather?",
                "Do fragrances or dyes irritate your skin?", "Does your skin burn quickly in the sun?"};
        String[] q10 = {"How oily is your skin by noon?", "How dry does your skin feel after washing?", "How visible are your pores?",
                "How shiny is your face by evening?"};
        int optionId = 1;
        for (int i = 0; i < q9.length + q10.length; i++) {
            JsonArray opts = new JsonArray();
            for (String o : levels) opts.add(obj("optionId", optionId++, "optionValue", o, "spfValue", 0));
            store.insert("questionnaire", obj("masterQuestionId", i < q9.length ? 9 : 10,
                    "questionEn", i < q9.length ? q9[i] : q10[i - q9.length], "optionType", "radio", "questionnaireOptions", opts));
        }

        String[][] pre = {{"Since when do you have this problem?", "Less than a month", "1-6 months", "More than 6 months"},
                {"Are you taking any medicine for it?", "Yes", "No"},
                {"Do you have any allergies?", "Yes", "No"}};
        int rdOption = 1;
        for (int i = 0; i < pre.length; i++) {
            JsonArray opts = new JsonArray();
            for (int j = 1; j < pre[i].length; j++) {
                boolean yes = pre[i][j].equals("Yes");
                JsonArray subs = new JsonArray();
                if (yes) subs.add(obj("subOptionId", rdOption * 10, "subOptionValue", "Details", "viewValue", ""));
                opts.add(obj("optionId", rdOption++, "optionValue", pre[i][j], "optionType", yes ? 1 : 0, "rdquestionSubOptions", subs));
            }
            store.insert("rdQuestions", obj("masterQuestionId", 1, "questionEn", pre[i][0], "questionCh", pre[i][0], "rdquestionOptions", opts));
        }

        store.insert("appVersions", obj("version", "1.0", "forceUpdate", "0", "message", "", "fileSize", "5", "isLinux", 0));
    }

    private static JsonArray options(int firstId, String... values) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < values.length; i++) a.add(obj("optionId", String.valueOf(firstId + i), "optionValue", values[i]));
        return a;
    }

    private static void survey(Store store, String type, int questionId, String question, String[] options) {
        JsonArray a = new JsonArray();
        for (String o : options) a.add(obj("optionValue", o));
        store.insert("surveyQuestions", obj("type", type, "questionId", questionId, "question", question, "questionDesc", "", "options", a));
    }

    private static JsonArray array(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(Shapes.json(v));
        return a;
    }
}
