/*
 * Stand-in for the lab's web service, for this project's runs and tests: the patients' results,
 * grouped by visit (data/results.json), and their report PDFs (files/results/<Report>.pdf). A
 * patient sees the visits of their own; a doctor those they referred (DoctorId); a payer those
 * it pays for (PayerId). Lists are newest first.
 *   RequestUserResults          auth + dateFrom, dateTo ("ddMMyyyyHHmmss" or empty: no bound; the
 *                               end day counts whole), patientName (a part of the name, any case,
 *                               or empty), pageSize, pageIndex (from 1) -> GroupedResultList[]
 *                               {PatientNo, PatientName, URL[], VisitTime, ServiceNumber}
 *   RequestUserResultsByAccNum  auth + AccNum -> one GroupedResultList (the visit)
 *   GetUserResult               auth + ResultId -> result_list_items[] {Id, PatientNumber,
 *                               PatientName, ReportName, VisitDate, Timestamp, URL}
 */
package labservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ResultsApi {

    final JsonObject data = LabService.data("results");
    final List<JsonObject> visits = new ArrayList<>();
    private final LabService s;

    ResultsApi(LabService s) {
        this.s = s;
        for (JsonElement v : data.getAsJsonArray("visits")) visits.add(v.getAsJsonObject());
        visits.sort(Comparator.comparingLong(ResultsApi::millis).reversed());

        s.route("RequestUserResults", LabService.Shape.LIST, c -> {
            JsonObject user = c.user();
            LocalDate from = day(c.param("dateFrom"), "dateFrom"), to = day(c.param("dateTo"), "dateTo");
            String name = c.param("patientName") == null ? "" : c.param("patientName").trim().toLowerCase();
            int size = c.intParam("pageSize"), index = c.intParam("pageIndex");
            if (size < 1 || index < 1) throw LabService.refuse("400", "Bad page");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : visits) {
                LocalDate d = localDay(v);
                if (!sees(user, v) || (from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
                JsonObject row = grouped(c, v);
                if (!name.isEmpty() && !LabService.str(row, "PatientName").toLowerCase().contains(name)) continue;
                found.add(row);
            }
            int start = Math.min(found.size(), (index - 1) * size);
            return found.subList(start, Math.min(found.size(), start + size));
        });

        s.route("RequestUserResultsByAccNum", LabService.Shape.OBJECT, c -> {
            JsonObject user = c.user();
            String accNum = c.need("AccNum");
            for (JsonObject v : visits)
                if (accNum.equals(LabService.str(v, "AccNum")) && sees(user, v)) return grouped(c, v);
            throw LabService.refuse("404", "No such visit");
        });

        s.route("GetUserResult", LabService.Shape.LIST, c -> {
            JsonObject user = c.user();
            int id = c.intParam("ResultId");
            for (JsonObject v : visits)
                for (JsonElement r : v.getAsJsonArray("Results"))
                    if (r.getAsJsonObject().get("Id").getAsInt() == id && sees(user, v)) {
                        JsonObject patient = s.userById(v.get("PatientId").getAsInt()), item = new JsonObject();
                        String report = LabService.str(r.getAsJsonObject(), "Report");
                        item.addProperty("Id", id);
                        item.add("PatientNumber", patient.get("PatientNumber"));
                        item.add("PatientName", patient.get("FullName"));
                        item.add("ReportName", data.getAsJsonObject("reports").get(report));
                        item.add("VisitDate", v.get("VisitTime"));
                        item.add("Timestamp", v.get("VisitTime"));
                        item.addProperty("URL", c.fileUrl("results/" + report + ".pdf"));
                        return List.of(item);
                    }
            throw LabService.refuse("404", "No such result");
        });
    }

    /** A patient's own visits, a doctor's referred ones, a payer's paid ones. */
    private static boolean sees(JsonObject user, JsonObject visit) {
        String key = user.has("IsDoctor") && user.get("IsDoctor").getAsBoolean() ? "DoctorId"
                : user.has("IsPayer") && user.get("IsPayer").getAsBoolean() ? "PayerId" : "PatientId";
        return visit.has(key) && visit.get(key).getAsInt() == user.get("Id").getAsInt();
    }

    /** The row of models/GroupedResultList for a visit. */
    private JsonObject grouped(LabService.Call c, JsonObject v) {
        JsonObject patient = s.userById(v.get("PatientId").getAsInt()), row = new JsonObject();
        JsonArray urls = new JsonArray();
        for (JsonElement r : v.getAsJsonArray("Results"))
            urls.add(c.fileUrl("results/" + LabService.str(r.getAsJsonObject(), "Report") + ".pdf"));
        row.add("PatientNo", patient.get("PatientNumber"));
        row.add("PatientName", patient.get("FullName"));
        row.add("URL", urls);
        row.add("VisitTime", v.get("VisitTime"));
        row.addProperty("ServiceNumber", urls.size());
        return row;
    }

    /** "/Date(1763623800000+0200)/" -> 1763623800000 */
    private static long millis(JsonObject v) {
        String t = LabService.str(v, "VisitTime");
        return Long.parseLong(t.substring(6, t.length() - 7));
    }

    /** The visit's calendar day where it took place (the offset in its VisitTime). */
    private static LocalDate localDay(JsonObject v) {
        String t = LabService.str(v, "VisitTime");
        int sign = t.charAt(t.length() - 7) == '-' ? -1 : 1;
        int offsetMinutes = sign * (Integer.parseInt(t.substring(t.length() - 6, t.length() - 4)) * 60
                + Integer.parseInt(t.substring(t.length() - 4, t.length() - 2)));
        return LocalDate.ofEpochDay(Math.floorDiv(millis(v) + offsetMinutes * 60000L, 86400000L));
    }

    /** "ddMMyyyyHHmmss" (DateUtil.covertDateToStringForServer) -> its day; empty -> no bound. */
    private static LocalDate day(String value, String name) {
        if (value == null || value.trim().isEmpty()) return null;
        try {
            return LocalDate.parse(value.trim().substring(0, Math.min(8, value.trim().length())),
                    DateTimeFormatter.ofPattern("ddMMyyyy"));
        } catch (DateTimeParseException e) {
            throw LabService.refuse("400", "Bad " + name);
        }
    }
}
