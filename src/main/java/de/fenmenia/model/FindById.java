package de.fenmenia.model;

/**
 * Ermittelt das Element eines {@link Identifiable}-Enums anhand seiner id.
 */
public final class FindById {

	private FindById() {
	}

	/**
	 * @return das Element mit der id, oder <code>null</code>, wenn kein Element sie hat
	 */
	public static <T extends Enum<T> & Identifiable> T findById(Class<T> type, long id) {
		for (T element : type.getEnumConstants()) {
			if (element.getId() == id) {
				return element;
			}
		}
		return null;
	}

}
