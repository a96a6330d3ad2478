package app.event;

/**
 * Another clock skin was chosen.
 */
public class SkinChangeEvent {
}
