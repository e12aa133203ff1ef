/*
 * Copies six R.layout ids to inflate; all but one keep the layout file's name.
 */
package ag;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int item_competition_event_calendar_day = com.talnemex.smartphone.R.layout.item_competition_event_calendar_day;

  public static final int list_item_program_event_carousel = com.talnemex.smartphone.R.layout.list_item_program_event_carousel;

  /**
   * Named pinView in Java but bound to the pin_view layout, so search the resources under pin_view
   * when tracing it.
   */
  public static final int pinView = com.talnemex.smartphone.R.layout.pin_view;
  public static final int toolbar_image_button = com.talnemex.smartphone.R.layout.toolbar_image_button;
  public static final int options_button = com.talnemex.smartphone.R.layout.options_button;
  public static final int options_button_compact = com.talnemex.smartphone.R.layout.options_button_compact;
}
