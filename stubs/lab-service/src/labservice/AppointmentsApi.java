/*
 * Stand-in for the lab's web service, for this project's runs and tests: the users' appointments
 * and home-visit requests (data/appointments.json), kept in memory while it runs. An appointment's
 * patient is named by user name (the app's own id for a patient), TypeID 0 for the user who booked
 * it and 1 for a relative; RegistrationStatusID 0 cancelled, 1 pending, 2 registered; dates go
 * out as /Date(ms+hhmm)/ with this machine's offset, and come in as the app sends them.
 *   GetAppointmentlist  auth -> APIResult<Appointment> {AppointmentID, AppointmentDate, TypeID,
 *                       RegistrationStatusID}: the user's, the latest booked first
 *   GetAppointmentbyID  auth + AppointmentID -> APIResult<AppointmentRequest> {BranchID,
 *                       AppointmentDate, PaymentMethodID, Comments, PatientID, CountryCode,
 *                       MobileNumber, Email}
 *   validateRelative    auth + relativeId, email, countryCode, MobileNumber -> APIResult<Boolean>:
 *                       true when relativeId is another patient's user name and each contact given
 *                       is that patient's
 *   SubmitAppointment   POST {appointmentRequest: {Username, userPassword, userType, BranchId,
 *                       paymentMethodId, visitDate, Comments, patients[]}} -> APIResult<Integer>:
 *                       one pending appointment per patient, their ids
 *   UpdateAppointment   POST {appointmentRequest: {... as above, AppointementId, PatientId,
 *                       CountryCode, MobileNumber, Email}} -> APIResult<Boolean>
 *   CancelAppointment   auth + AppointmentID -> APIResult<Boolean>: the appointment is cancelled
 *   RequestHomeVisit    POST {parameter: {PatientName, Phone, DateofBirth, VisitDate (ddMMyyyyHHmmss),
 *                       Gender, Address, CountryId, GovernrateId, AreaId, Latitude, Longitude,
 *                       Attachments[] (base64), AttachmentsExtention[]}} -> {RequestHomeVisitResult:
 *                       {PatientTicket, HomeVisitId}} (a bare JSON value: refused with an HTTP status)
 *   GetPatientTitles    -> PatientTitles[] {Id, Name, Gender, Active}: the active ones
 */
package labservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppointmentsApi {

    private static final Pattern SERVICE_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    final JsonObject data = LabService.data("appointments");
    final List<JsonObject> appointments = new ArrayList<>();
    final List<JsonObject> homeVisits = new ArrayList<>();
    private int nextId;

    AppointmentsApi(LabService s) {
        for (JsonElement e : data.getAsJsonArray("appointments")) {
            appointments.add(e.getAsJsonObject());
            nextId = Math.max(nextId, e.getAsJsonObject().get("AppointmentID").getAsInt());
        }

        s.route("GetAppointmentlist", LabService.Shape.RESULT, c -> {
            int user = c.user().get("Id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (int i = appointments.size() - 1; i >= 0; i--) {
                JsonObject a = appointments.get(i);
                if (a.get("UserId").getAsInt() != user) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"AppointmentID", "TypeID", "RegistrationStatusID"}) row.add(k, a.get(k));
                row.addProperty("AppointmentDate", outDate(a));
                mine.add(row);
            }
            return mine;
        });

        s.route("GetAppointmentbyID", LabService.Shape.RESULT, c -> {
            JsonObject a = owned(c.user(), c.intParam("AppointmentID"));
            JsonObject out = new JsonObject();
            for (String k : new String[]{"BranchID", "PaymentMethodID", "Comments", "PatientID", "CountryCode", "MobileNumber", "Email"})
                if (a.has(k)) out.add(k, a.get(k));
            out.addProperty("AppointmentDate", outDate(a));
            return List.of(out);
        });

        s.route("validateRelative", LabService.Shape.RESULT, c -> {
            JsonObject user = c.user();
            JsonObject relative = patient(s, c.need("relativeId"));
            String email = c.param("email"), number = digits(c.param("MobileNumber"));
            if (relative == null || relative == user || (empty(email) && number.isEmpty())) return List.of(false);
            boolean ok = empty(email) || email.trim().equalsIgnoreCase(LabService.str(relative, "Email"));
            if (!number.isEmpty()) {
                String mobile = digits(LabService.str(relative, "MobileNo")), code = digits(c.param("countryCode"));
                ok &= number.equals(mobile) && (code.isEmpty() || code.equals(digits(areaCode(s, relative))));
            }
            return List.of(ok);
        });

        s.route("SubmitAppointment", LabService.Shape.RESULT, c -> {
            JsonObject req = c.body.getAsJsonObject("appointmentRequest");
            JsonObject user = bodyUser(s, req);
            JsonArray patients = req == null ? null : req.getAsJsonArray("patients");
            if (patients == null || patients.size() == 0) throw LabService.refuse("400", "Choose who the appointment is for");
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement p : patients) {
                JsonObject patient = patient(s, p.getAsString());
                if (patient == null) throw LabService.refuse("400", "There is no patient with the ID " + p.getAsString());
                JsonObject a = new JsonObject();
                a.addProperty("UserId", user.get("Id").getAsInt());
                a.addProperty("PatientID", LabService.str(patient, "UserName"));
                a.addProperty("TypeID", patient == user ? 0 : 1);
                a.addProperty("RegistrationStatusID", 1);
                a.addProperty("Comments", LabService.str(req, "Comments"));
                if (patient != user) {
                    a.addProperty("CountryCode", areaCode(s, patient));
                    a.addProperty("MobileNumber", LabService.str(patient, "MobileNo"));
                    a.addProperty("Email", LabService.str(patient, "Email"));
                }
                setDetails(s, a, req);
                made.add(a);
            }
            List<Integer> ids = new ArrayList<>();
            for (JsonObject a : made) {
                a.addProperty("AppointmentID", ++nextId);
                appointments.add(a);
                ids.add(nextId);
            }
            return ids;
        });

        s.route("UpdateAppointment", LabService.Shape.RESULT, c -> {
            JsonObject req = c.body.getAsJsonObject("appointmentRequest");
            JsonObject user = bodyUser(s, req);
            if (req.get("AppointementId") == null) throw LabService.refuse("400", "Missing AppointementId");
            JsonObject a = owned(user, req.get("AppointementId").getAsInt());
            if (a.get("RegistrationStatusID").getAsInt() == 0) throw LabService.refuse("400", "This appointment was cancelled");
            JsonObject changed = a.deepCopy();
            setDetails(s, changed, req);
            if (req.has("Comments")) changed.add("Comments", req.get("Comments"));
            if (a.get("TypeID").getAsInt() == 1) {
                JsonObject patient = patient(s, LabService.str(req, "PatientId"));
                if (patient == null || patient == user)
                    throw LabService.refuse("400", "There is no patient with the ID " + LabService.str(req, "PatientId"));
                changed.addProperty("PatientID", LabService.str(patient, "UserName"));
                for (String k : new String[]{"CountryCode", "MobileNumber", "Email"})
                    if (req.has(k)) changed.add(k, req.get(k));
            }
            for (String k : changed.keySet()) a.add(k, changed.get(k));
            return List.of(true);
        });

        s.route("CancelAppointment", LabService.Shape.RESULT, c -> {
            owned(c.user(), c.intParam("AppointmentID")).addProperty("RegistrationStatusID", 0);
            return List.of(true);
        });

        s.route("RequestHomeVisit", LabService.Shape.TEXT, c -> {
            JsonObject p = c.body.getAsJsonObject("parameter");
            if (p == null) throw LabService.refuse("400", "Missing parameter");
            for (String k : new String[]{"PatientName", "Phone", "DateofBirth", "VisitDate"})
                if (empty(LabService.str(p, k))) throw LabService.refuse("400", "Missing " + k);
            JsonObject visit = p.deepCopy();
            visit.remove("authCode");
            visit.addProperty("VisitDate", outDate(localDate(LabService.str(p, "VisitDate"))));
            visit.addProperty("DateofBirth", outDate(localDate(LabService.str(p, "DateofBirth"))));
            JsonObject lookups = s.area(AccountApi.class).data;
            Integer country = optInt(p, "CountryId"), gov = optInt(p, "GovernrateId"), area = optInt(p, "AreaId");
            if (gov != null && !belongs(lookups, "governorates", gov, "CountryId", country))
                throw LabService.refuse("400", "The governorate is not in the country");
            if (area != null && !belongs(lookups, "areas", area, "GovernorateId", gov))
                throw LabService.refuse("400", "The area is not in the governorate");
            JsonArray files = p.getAsJsonArray("Attachments");
            if (files != null) {
                JsonArray sizes = new JsonArray();
                for (JsonElement f : files) {
                    try {
                        sizes.add(Base64.getMimeDecoder().decode(f.getAsString()).length);
                    } catch (IllegalArgumentException e) {
                        throw LabService.refuse("400", "An attachment is not base64");
                    }
                }
                visit.add("Attachments", sizes);
            }
            visit.addProperty("HomeVisitId", homeVisits.size() + 1);
            visit.addProperty("PatientTicket", 5000 + homeVisits.size() + 1);
            homeVisits.add(visit);
            JsonObject result = new JsonObject();
            result.add("PatientTicket", visit.get("PatientTicket"));
            result.add("HomeVisitId", visit.get("HomeVisitId"));
            JsonObject out = new JsonObject();
            out.add("RequestHomeVisitResult", result);
            return out;
        });

        s.route("GetPatientTitles", LabService.Shape.LIST, c -> {
            List<JsonObject> active = new ArrayList<>();
            for (JsonElement t : data.getAsJsonArray("patientTitles"))
                if (t.getAsJsonObject().get("Active").getAsBoolean()) active.add(t.getAsJsonObject());
            return active;
        });
    }

    /** The user named in a POSTed request (Username, userPassword, userType), else a "400" refusal. */
    private static JsonObject bodyUser(LabService s, JsonObject req) {
        if (req == null) throw LabService.refuse("400", "Missing appointmentRequest");
        JsonObject u = s.userByCredentials(LabService.str(req, "Username"), LabService.str(req, "userPassword"));
        if (req.get("userType") == null || req.get("userType").getAsInt() != LabService.typeCode(u))
            throw LabService.refuse("400", "Wrong user name or password");
        return u;
    }

    /** Branch, payment method and visit date of a request, checked, into an appointment. */
    private static void setDetails(LabService s, JsonObject a, JsonObject req) {
        int branch = req.get("BranchId") == null ? 0 : req.get("BranchId").getAsInt();
        boolean known = false;
        for (JsonElement b : s.area(PlacesApi.class).data.getAsJsonArray("branches"))
            known |= b.getAsJsonObject().get("Id").getAsInt() == branch;
        if (!known) throw LabService.refuse("400", "Please choose a branch");
        int payment = req.get("paymentMethodId") == null ? 0 : req.get("paymentMethodId").getAsInt();
        if (payment < 0 || payment > 2) throw LabService.refuse("400", "Unknown payment method");
        Matcher m = SERVICE_DATE.matcher(String.valueOf(LabService.str(req, "visitDate")));
        if (!m.matches()) throw LabService.refuse("400", "Bad visitDate");
        a.addProperty("BranchID", branch);
        a.addProperty("PaymentMethodID", payment);
        a.addProperty("AppointmentDate", "/Date(" + m.group(1) + "+0000)/");
    }

    private JsonObject owned(JsonObject user, int id) {
        for (JsonObject a : appointments)
            if (a.get("AppointmentID").getAsInt() == id && a.get("UserId").getAsInt() == user.get("Id").getAsInt()) return a;
        throw LabService.refuse("404", "No such appointment");
    }

    /** The patient (not a doctor, payer or centre) with this user name, or null. */
    private static JsonObject patient(LabService s, String userName) {
        for (JsonObject u : s.users)
            if (userName != null && userName.trim().equalsIgnoreCase(LabService.str(u, "UserName")) && LabService.typeCode(u) == 2)
                return u;
        return null;
    }

    private static String areaCode(LabService s, JsonObject patient) {
        if (patient.get("CountryId") == null) return null;
        for (JsonElement e : s.area(AccountApi.class).data.getAsJsonArray("countries"))
            if (e.getAsJsonObject().get("Id").getAsInt() == patient.get("CountryId").getAsInt())
                return LabService.str(e.getAsJsonObject(), "AreaCode");
        return null;
    }

    private static boolean belongs(JsonObject lookups, String list, int id, String parentKey, Integer parent) {
        for (JsonElement e : lookups.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Id").getAsInt() == id) return parent != null && o.get(parentKey).getAsInt() == parent;
        }
        return false;
    }

    private static Integer optInt(JsonObject o, String key) {
        String v = LabService.str(o, key);
        if (empty(v)) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw LabService.refuse("400", "Bad " + key);
        }
    }

    /** A date the app sends as ddMMyyyyHHmmss, in the phone's (here this machine's) time. */
    private static long localDate(String text) {
        SimpleDateFormat f = new SimpleDateFormat("ddMMyyyyHHmmss");
        f.setLenient(false);
        try {
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw LabService.refuse("400", "Bad date " + text);
        }
    }

    private static String outDate(JsonObject a) {
        Matcher m = SERVICE_DATE.matcher(LabService.str(a, "AppointmentDate"));
        if (!m.matches()) throw new IllegalStateException("bad date in data: " + a);
        return outDate(Long.parseLong(m.group(1)));
    }

    /** The service's date form, /Date(ms+hhmm)/, with this machine's offset at that moment. */
    private static String outDate(long ms) {
        SimpleDateFormat zone = new SimpleDateFormat("Z");
        zone.setTimeZone(TimeZone.getDefault());
        return "/Date(" + ms + zone.format(new Date(ms)) + ")/";
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
