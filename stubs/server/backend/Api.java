// Part of the backend stand-in: registers every domain's answers.
package backend;

final class Api {
    private Api() {
    }

    static void registerAll(BackendServer server) {
        // server A: accounts, sign-in, clinics, profile, surveys, content, notifications, water, steps
        Accounts.register(server);
        Clinics.register(server);
        Profiles.register(server);
        Surveys.register(server);
        Content.register(server);
        Water.register(server);
        Steps.register(server);
        Misc.register(server);
        // server B: doctors, consults, chat, appointments, measurements, medical records, templates, plans, payment
        Doctors.register(server);
        Payments.register(server);
        Consults.register(server);
        Patients.register(server);
        Appointments.register(server);
        Measures.register(server);
        Medical.register(server);
        Templates.register(server);
        Plans.register(server);
    }
}
