package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** One account of the stand-in server. Areas keep their own per-user state keyed by {@link #id}. */
public class User {
    public final String id;
    public String firstname;
    public String lastname;
    public String email;
    /** The due date, yyyy-MM-dd; null until set. */
    public String dueDate;
    /** ACTIVE while pregnant, else how the pregnancy ended (BORN, MISCARRIAGE, ABORTION); see SettingsRoutes. */
    public String pregnancyStatus = "ACTIVE";
    /** The day the status was recorded, yyyy-MM-dd; null while ACTIVE. */
    public String statusDate;

    User(String id) {
        this.id = id;
    }

    /** Pregnancy week: 40 weeks before the due date is week 0. */
    public int week() {
        if (dueDate == null) return 0;
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(dueDate));
        return (int) Math.max(0, Math.min(42, 40 - Math.floorDiv(days + 6, 7)));
    }
}
