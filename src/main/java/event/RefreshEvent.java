package event;

// Asks the open screens to show the current AppState.
public final class RefreshEvent {
}
