// Part of the backend stand-in (see BackendServer, Store): the kept data of medical consultations and courses.
package standin;

final class MedicalState {
    private MedicalState() {
    }

    static void install(BackendServer server, Store store) {
    }
}
