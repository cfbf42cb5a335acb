package widgetservice;

/**
 * Marks the component that injects WidgetService.
 */
public interface GeneratedComponent {
}
