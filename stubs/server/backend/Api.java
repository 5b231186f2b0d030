// Part of the backend stand-in: registers every domain's answers.
package backend;

final class Api {
    private Api() {
    }

    static void registerAll(BackendServer server) {
        // server A: accounts, sign-in, clinics, profile, surveys, content, notifications, water, steps
        // server B: doctors, consults, chat, appointments, measurements, medical records, templates, plans, payment
    }
}
